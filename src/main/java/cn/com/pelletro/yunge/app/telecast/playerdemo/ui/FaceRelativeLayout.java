/*
 * Wires an input field and a face grid found among its own inflated children. onFinishInflate
 * looks up the input by getInputId, which subclasses override, takes the face codes from
 * FaceConversionUtil and fills the grid with one image per code. A tap on a cell inserts that
 * code, already spanned as an image, at the cursor. The show, hide and isFaceVisable methods act
 * on the grid, so they need onFinishInflate to have run.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.pelletro.yunge.R;

import java.util.List;

/**
 * 聊天输入栏和表情面板: the panel (ll_facechoose) lists the faces of FaceConversionUtil; a tap
 * inserts the face code, shown as its image, into the input at the cursor.
 */
public class FaceRelativeLayout extends RelativeLayout implements AdapterView.OnItemClickListener {
    /** 表情面板 */
    public View view;
    private EditText mEditText;
    private List<String> mCodes;

    public FaceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 输入框的id */
    protected int getInputId() {
        return R.id.et_sendmessage;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mEditText = (EditText) findViewById(getInputId());
        // The code list is read once here; the grid shows this snapshot, and grid position i is
        // code i.
        mCodes = FaceConversionUtil.getInstace().getFaceCodes(getContext());
        GridView grid = (GridView) findViewById(R.id.ll_facechoose);
        view = grid;
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mCodes.size();
            }

            @Override
            public Object getItem(int position) {
                return mCodes.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                // Each cell spans its column and is 36dp high; e.g. density 2.0 gives 72 pixels.
                // Recycled views get their params and image reset.
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (36 * getResources().getDisplayMetrics().density)));
                image.setImageDrawable(FaceConversionUtil.getInstace().getFaceDrawable(getContext(), mCodes.get(position)));
                return image;
            }
        });
        grid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // getSelectionStart is -1 when the field has no selection, so it is clamped to 0 and the
        // face goes at the start.
        int start = Math.max(mEditText.getSelectionStart(), 0);
        // The spanned string is inserted, so the field holds the code text while showing it as the
        // image.
        mEditText.getText().insert(start, FaceConversionUtil.getInstace().getExpressionString(getContext(), mCodes.get(position)));
    }

    public boolean isFaceVisable() {
        return view.getVisibility() == View.VISIBLE;
    }

    public void showFaceView() {
        view.setVisibility(View.VISIBLE);
    }

    public void hideFaceView() {
        view.setVisibility(View.GONE);
    }
}
