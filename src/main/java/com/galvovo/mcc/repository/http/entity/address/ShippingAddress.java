/*
 * Response wrapper that holds one ShippingAddressBean in item, alongside whatever BaseResponseBean
 * provides; item stays null until it is set.
 */
package com.galvovo.mcc.repository.http.entity.address;

import com.galvovo.mcc.repository.http.param.BaseResponseBean;

public class ShippingAddress extends BaseResponseBean {
    private ShippingAddressBean item;

    public ShippingAddressBean getItem() {
        return item;
    }

    public void setItem(ShippingAddressBean item) {
        this.item = item;
    }
}
