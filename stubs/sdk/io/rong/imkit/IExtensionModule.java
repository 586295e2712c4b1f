// Stand-in for RongCloud IMKit's IExtensionModule (an input-bar extension of the chat screen).
package io.rong.imkit;

public interface IExtensionModule {
}
