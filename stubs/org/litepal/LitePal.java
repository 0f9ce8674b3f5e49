/*
 * Stand-in for the LitePal ORM (not served): keeps the context and reads the database name from
 * assets/litepal.xml (<dbname value="..."/>); the tables are made from the model classes on
 * first use (crud/Tables). `use` switches every later call to a further database until
 * `useDefault`.
 */
package org.litepal;

import android.content.Context;
import android.database.Cursor;

import org.litepal.crud.DataSupport;
import org.litepal.crud.Tables;
import org.litepal.tablemanager.Connector;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LitePal {

    private static Context context;
    private static String dbName = "litepal.db";
    private static LitePalDB current;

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
        return current == null ? dbName : current.getDbName() + ".db";
    }

    public static void use(LitePalDB db) {
        current = db;
    }

    public static void useDefault() {
        current = null;
    }

    public static FluentQuery where(String... conditions) {
        FluentQuery query = new FluentQuery();
        query.where(conditions);
        return query;
    }

    public static int deleteAll(Class<?> model, String... conditions) {
        return DataSupport.deleteAll(model, conditions);
    }

    /** The first string is the SQL, the rest its values; the tables of the database in use are made first. */
    public static Cursor findBySQL(String... sql) {
        if (current != null) {
            for (String className : current.getClassNames()) {
                try {
                    Tables.db(Class.forName(className));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return Connector.getWritableDatabase().rawQuery(sql[0], Arrays.copyOfRange(sql, 1, sql.length));
    }
}
