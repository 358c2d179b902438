/*
 * Sends the collected form data as one map under postInfo. The setter stores the reference it is
 * given, so later changes to that map show up in the request.
 */
package com.galvovo.mcc.repository.http.param.cc.afund;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

import java.util.Map;

/**
 * 公积金采集信息提交
 */
public class AccumulationFundRequestBean extends BaseRequestBean {
    private Map<String, String> postInfo;

    public Map<String, String> getPostInfo() {
        return postInfo;
    }

    public void setPostInfo(Map<String, String> postInfo) {
        this.postInfo = postInfo;
    }
}
