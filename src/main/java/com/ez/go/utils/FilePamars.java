/*
 * Collects an upload's URL, text form fields and files. Text values go into params, and files are
 * added under generated keys.
 */
package com.ez.go.utils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 上传参数：表单字段与文件 */
public class FilePamars {
    private String url;
    public Map<String, String> params = new HashMap<>();
    public Map<String, File> files = new HashMap<>();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void put(List<String> paths) {
        for (String path : paths) {
            // Keys come from the map's current size, so numbering continues across calls. Two
            // paths and then one more give file0, file1 and file2. Paths are wrapped as File
            // objects without any check that they exist.
            files.put("file" + files.size(), new File(path));
        }
    }
}
