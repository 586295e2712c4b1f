// Stand-in for RongCloud IMKit's DefaultExtensionModule (the chat screen's default input-bar extension).
package io.rong.imkit;

public class DefaultExtensionModule implements IExtensionModule {
}
