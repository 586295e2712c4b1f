/*
 * Displays a PDF report. onCreate binds the views and shows a progress dialog. It then passes the
 * "file" extra, and a name taken from its last path segment, to PDFView, with this activity as the
 * page, load and draw listener. loadComplete closes the dialog, and onPageChanged writes the
 * current page and the page count into the title.
 */
package com.syraria.jiayihui.serviceactivity;

import android.app.ProgressDialog;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.base.BaseActivity;
import com.lidong.pdf.PDFView;
import com.lidong.pdf.listener.OnDrawListener;
import com.lidong.pdf.listener.OnLoadCompleteListener;
import com.lidong.pdf.listener.OnPageChangeListener;

/**
 * 电子报告
 */
public class PDFDetailsActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener, OnDrawListener {

    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_right)
    ImageView title_right;
    @BindView(R.id.pdfView)
    PDFView pdfView;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_details);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        title_tv.setText("电子报告");
        title_right.setVisibility(View.GONE);
        pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.load));
        pd.setCanceledOnTouchOutside(false);
        // The dialog is shown before loading starts and ignores touches outside it, so it stays up
        // until loadComplete dismisses it.
        pd.show();
        //报告的地址，文件名取地址的最后一段
        String file = getIntent().getStringExtra("file");
        // For example, ".../r/12.pdf" gives "12.pdf". A string with no slash gives lastIndexOf -1,
        // plus 1 is 0, so the whole string is used.
        String fileName = file.substring(file.lastIndexOf("/") + 1);
        pdfView.fileFromLocalStorage(this, this, this, file, fileName);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // For example, page 2 of 5 sets the title to 电子报告（2/5）.
        title_tv.setText("电子报告（" + page + "/" + pageCount + "）");
    }

    @Override
    public void loadComplete(int nbPages) {
        pd.dismiss();
    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
    }
}
