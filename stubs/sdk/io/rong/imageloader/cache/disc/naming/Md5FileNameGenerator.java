// Stand-in for RongCloud's copy of Universal Image Loader's Md5FileNameGenerator: the real one under its name.
package io.rong.imageloader.cache.disc.naming;

public class Md5FileNameGenerator extends com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator {
}
