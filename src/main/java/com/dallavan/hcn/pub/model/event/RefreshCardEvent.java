/*
 * Carries no data; its type alone tells subscribers to refresh.
 */
package com.dallavan.hcn.pub.model.event;

public class RefreshCardEvent {

    //刷新卡片EventBus
    public RefreshCardEvent() {

    }
}
