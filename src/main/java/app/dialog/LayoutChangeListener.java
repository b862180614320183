package app.dialog;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.google.android.material.carousel.CarouselLayoutManager;

/**
 * Слушатель изменений макета.
 * Убирает ProgressBar или реагирует на изменение размера для CarouselLayoutManager.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    /**
     * target must be a ProgressBar when kind is 0 and a CarouselLayoutManager otherwise. A
     * mismatch fails the cast on the first layout change.
     */
    public LayoutChangeListener(@NonNull Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.kind) {
            // Any layout pass hides the bar, even one with no size change.
            case 0: {
                // Убираем ProgressBar, когда родительский контейнер изменился (например, из-за загрузки рекламы)
                ((ProgressBar) this.target).setVisibility(View.GONE);
                break;
            }

            default: {
                // Only size changes count. A move from (0,0,300,200) to (10,0,310,200) keeps both
                // sizes and posts nothing. Posting defers the task until after the current layout
                // pass instead of running it inside it.
                CarouselLayoutManager layoutManager = (CarouselLayoutManager) this.target;
                // Проверяем, изменился ли размер элемента
                if ((right - left) != (oldRight - oldLeft) || (bottom - top) != (oldBottom - oldTop)) {
                    // Ставим задачу в очередь view
                    v.post(new TaskRunnable(layoutManager, 15));
                }
            }
        }
    }
}
