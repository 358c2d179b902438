/*
 * Lets discover adapters and headers open a link or replace black list rows.
 */
package com.galvovo.mcc.discover;

import com.galvovo.mcc.repository.http.entity.discover.DiscoverListBean;

import java.util.List;

public interface DiscoverItemClick {
     void skipWebView(String url);
     void clickItem(List<DiscoverListBean> beanList);
}
