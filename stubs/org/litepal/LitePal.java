/*
 * Stand-in for the LitePal ORM (not served): keeps the context and reads the database name from
 * assets/litepal.xml (<dbname value="..."/>); the tables are made from the model classes on
 * first use (crud/Tables).
 */
package org.litepal;

import android.content.Context;

import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LitePal {

    private static Context context;
    private static String dbName = "litepal.db";

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        try (InputStream in = LitePal.context.getAssets().open("litepal.xml")) {
            String xml = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            Matcher m = Pattern.compile("<dbname\\s+value\\s*=\\s*\"([^\"]+)\"").matcher(xml);
            if (m.find()) {
                dbName = m.group(1).endsWith(".db") ? m.group(1) : m.group(1) + ".db";
            }
        } catch (Exception e) {
            // no litepal.xml: the default name stays
        }
    }

    public static Context getContext() {
        return context;
    }

    public static String getDbName() {
        return dbName;
    }
}
