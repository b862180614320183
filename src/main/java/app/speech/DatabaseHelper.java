package app.speech;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.practice.Language;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Opens one of the databases shipped in the app's assets. The first open copies the asset into
 * the databases folder; later opens use that copy, which keeps what the app wrote into it. A
 * deleted copy is copied afresh on the next open, so deleting a broken file repairs it.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    // The shipped files carry user_version 1.
    public static final int VERSION = 1;
    // The translation databases shipped in the assets, by language code.
    public static final String[] TRANSLATION_CODES = {"de", "es"};
    // Folder of the copies; set once a helper has been made.
    public static String DATABASE_PATH = "";

    public final String name;

    public DatabaseHelper(Context context, String name) {
        super(context, name, null, VERSION);
        this.name = name;
        File file = context.getDatabasePath(name);
        DATABASE_PATH = file.getParent() + File.separator;
        if (!file.exists()) {
            copyAsset(context, name, file);
        }
    }

    // The languages with a shipped translation database, in the order Language lists them.
    public static ArrayList<Language> getLanguages() {
        ArrayList<Language> languages = new ArrayList<>();
        for (Language language : Language.values()) {
            for (String code : TRANSLATION_CODES) {
                if (code.equals(language.code)) languages.add(language);
            }
        }
        return languages;
    }

    public static void copyAsset(Context context, String name, File target) {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        File partial = new File(target.getPath() + ".part");
        try (InputStream in = context.getAssets().open(name);
             OutputStream out = new FileOutputStream(partial)) {
            byte[] buffer = new byte[16384];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // No such asset: the database opens empty and its queries find no tables.
            Log.w("DatabaseHelper", "no shipped copy of " + name, e);
            partial.delete();
            return;
        }
        partial.renameTo(target);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.w("DatabaseHelper", name + " was created empty");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("DatabaseHelper", name + " has version " + oldVersion + ", expected " + newVersion);
    }
}
