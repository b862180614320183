/*
 * Deletes report files after an upload finishes. Kind 0 treats the list as CrashReport entries and
 * deletes each by fileName; any other kind treats them as ErrorReport entries and deletes each by
 * source.
 */
package app.crash;

import com.facebook.i_2;
import com.facebook.p_2;

import java.util.ArrayList;

import org.json.JSONException;

import app.crashreport.CrashReport;
import app.report.ErrorReport;
import app.reporting.ReportStorage;

public final class CrashUploadCallback implements i_2 {

    public final int kind;
    public final ArrayList reports;

    public CrashUploadCallback(ArrayList reports, int kind) {
        this.kind = kind;
        this.reports = reports;
    }

    @Override
    public void a(p_2 response) {
        switch (kind) {
            case 0 -> {
                ArrayList list = this.reports;
                try {
                    // Files are removed only when response.c is null and response.b has success
                    // set to true; a missing or non-boolean success throws JSONException, which is
                    // swallowed, so the files stay.
                    if (response.c == null && response.b.getBoolean("success")) {
                        for (int i = 0; list.size() > i; i++) {
                            ReportStorage.deleteFile(((CrashReport) list.get(i)).fileName);
                        }
                    }
                } catch (JSONException ex) {
                }
            }
            default -> {
                ArrayList list = this.reports;
                try {
                    if (response.c == null && response.b.getBoolean("success")) {
                        for (int i = 0; list.size() > i; i++) {
                            ReportStorage.deleteFile(((ErrorReport) list.get(i)).source);
                        }
                    }
                } catch (JSONException ex) {
                }
            }
        }
    }
}
