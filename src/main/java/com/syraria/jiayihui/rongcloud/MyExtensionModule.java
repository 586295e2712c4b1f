package com.syraria.jiayihui.rongcloud;

import io.rong.imkit.DefaultExtensionModule;

/**
 * 会话输入栏的扩展模块，登录融云后替换默认的DefaultExtensionModule
 */
public class MyExtensionModule extends DefaultExtensionModule {
}
