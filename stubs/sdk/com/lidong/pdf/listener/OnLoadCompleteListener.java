// Stand-in for android_pdf's OnLoadCompleteListener.
package com.lidong.pdf.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
