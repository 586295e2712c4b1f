// Stand-in for RongCloud IMKit's IUnReadMessageObserver: told the unread message count.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
