/*
 * Describes one file upload: a local path, the form field name the file is sent under, and maps of
 * headers and extra form fields. Both maps are final LinkedHashMaps created with the object, so
 * they are never null and keep insertion order. The getters return the live maps, so changes made
 * through them show up in the bean.
 */
package com.galvovo.mcc.repository.http.param;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 上传文件参数：文件路径、表单字段名、附加表单字段
 */
public class FileBean {
    private String upLoadKey;
    private String fileSrc;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> extraParms = new LinkedHashMap<>();

    public String getUpLoadKey() {
        return upLoadKey;
    }

    public void setUpLoadKey(String upLoadKey) {
        this.upLoadKey = upLoadKey;
    }

    public String getFileSrc() {
        return fileSrc;
    }

    public void setFileSrc(String fileSrc) {
        this.fileSrc = fileSrc;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getExtraParms() {
        return extraParms;
    }

    /**
     * put replaces any earlier value stored under the same key.
     */
    public void addExtraParms(String key, String value) {
        extraParms.put(key, value);
    }
}
