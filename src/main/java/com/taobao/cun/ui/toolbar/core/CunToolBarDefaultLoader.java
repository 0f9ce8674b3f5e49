/*
 * Reads the whole file at the given path into a string, parses it as a JSON object and then reads
 * a value from it. Nothing is returned or stored. A missing file, read error or bad JSON is
 * printed as a stack trace, and the method then returns normally.
 */
package com.taobao.cun.ui.toolbar.core;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CunToolBarDefaultLoader {

    public static void loadDefaultConfig(String path){
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            BufferedInputStream bis = new BufferedInputStream(fis);
            // The file is read in 1024-byte chunks; only the count of bytes each read actually
            // returned is converted and appended.
            byte[] buffer = new byte[1024];
            StringBuilder sb = new StringBuilder();
            int hasRead;
            while ((hasRead = bis.read(buffer)) != -1){
                String s = new String(buffer,0,hasRead);
                sb.append(s);
            }
            String content = sb.toString();
            JSONObject jsonObject = new JSONObject(content);
            jsonObject.getString("");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
