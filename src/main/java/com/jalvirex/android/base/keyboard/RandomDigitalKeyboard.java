/*
 * Builds a three-row numeric keypad from rounded views in code and reports each pressed key to an
 * OnKeyboardActionListener as an int code. A constructor calls init, which creates the rows,
 * stacks them in mNumberLayout, shuffles the digit codes if asked, tags every key with its code,
 * and only then walks the view tree to style the keys and attach touch handlers, because that walk
 * reads the tags. Digit keys carry the ASCII code of their digit and show that character. The
 * confirm and delete keys carry the negative KEY_CODE_DONE and KEY_CODE_DELETE. Touch listeners
 * call onClick on ACTION_UP, and onClick forwards the view's tag to the listener.
 */
package com.jalvirex.android.base.keyboard;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.jalvirex.adf.tools.Utilities;
import com.jalvirex.android.app_engine.utils.RandomUtils;
import com.jalvirex.android.app_engine.utils.ScreenUtils;
import com.jalvirex.android.base.views.RoundedCornerImageView;
import com.jalvirex.android.base.views.RoundedCornerTextView;

/**
 * 数字软键盘，可选随机排列数字键
 */
public class RandomDigitalKeyboard extends Keyboard implements OnClickListener {

    /**
     * ASCII codes of '0' to '9', given in array order to digitKey0 through digitKey9 by
     * initDefaultTagValue. When random mode is on, this per-instance array is shuffled in place
     * first, so the cell-to-digit mapping changes.
     */
    private int[] mASCIITagValue = {0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39};

    private RoundedCornerTextView digitKey0, digitKey1, digitKey2, digitKey3, digitKey4, digitKey5, digitKey6, digitKey7, digitKey8, digitKey9;

    private RoundedCornerImageView mDelete;
    private RoundedCornerTextView mConfirm;

    private OnKeyboardActionListener mActionListener;

    /**
     * Read only during init. The one-argument constructor leaves it false, so the digits stay in
     * order.
     */
    private boolean mIsRandom = false;

    private LinearLayout mNumLine1Layout;
    private LinearLayout mNumLine2Layout;
    private LinearLayout mNumLine3Layout;

    private LinearLayout mNumberLayout;

    Context mContext;

    /**
     * Row 1 holds digitKey0 to digitKey3. The first view gets params without a left margin, and
     * the other three share one params object with a 2dp left margin. This gives four equal-weight
     * cells with 2dp gaps between them, and the bottom padding separates this row from the next.
     */
    private void createLine1Layout() {
        mNumLine1Layout = new LinearLayout(mContext);
        LayoutParams lineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mNumLine1Layout.setLayoutParams(lineLayoutParams);
        mNumLine1Layout.setOrientation(LinearLayout.HORIZONTAL);
        mNumLine1Layout.setPadding(0, 0, 0, dp2Px(2));

        LayoutParams nl1cp0Params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        nl1cp0Params.weight = 1;
        LayoutParams nl1cp1_3Params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        nl1cp1_3Params.weight = 1;
        nl1cp1_3Params.leftMargin = dp2Px(2);

        digitKey1 = new RoundedCornerTextView(mContext);
        digitKey2 = new RoundedCornerTextView(mContext);
        digitKey3 = new RoundedCornerTextView(mContext);
        digitKey0 = new RoundedCornerTextView(mContext);

        digitKey0.setLayoutParams(nl1cp0Params);
        digitKey1.setLayoutParams(nl1cp1_3Params);
        digitKey2.setLayoutParams(nl1cp1_3Params);
        digitKey3.setLayoutParams(nl1cp1_3Params);

        mNumLine1Layout.addView(digitKey0);
        mNumLine1Layout.addView(digitKey1);
        mNumLine1Layout.addView(digitKey2);
        mNumLine1Layout.addView(digitKey3);
    }

    /**
     * Same layout as row 1, with digitKey4 to digitKey6 and the delete image key in the last cell.
     */
    private void createLine2Layout() {
        mNumLine2Layout = new LinearLayout(mContext);
        LayoutParams line2LayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mNumLine2Layout.setLayoutParams(line2LayoutParams);
        mNumLine2Layout.setOrientation(LinearLayout.HORIZONTAL);
        mNumLine2Layout.setPadding(0, 0, 0, dp2Px(2));

        LayoutParams nl2cp0Params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        nl2cp0Params.weight = 1;
        LayoutParams nl2cp1_3Params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        nl2cp1_3Params.weight = 1;
        nl2cp1_3Params.leftMargin = dp2Px(2);

        digitKey4 = new RoundedCornerTextView(mContext);
        digitKey5 = new RoundedCornerTextView(mContext);
        digitKey6 = new RoundedCornerTextView(mContext);
        mDelete = new RoundedCornerImageView(mContext);

        digitKey4.setLayoutParams(nl2cp0Params);
        digitKey5.setLayoutParams(nl2cp1_3Params);
        digitKey6.setLayoutParams(nl2cp1_3Params);
        mDelete.setLayoutParams(nl2cp1_3Params);

        mNumLine2Layout.addView(digitKey4);
        mNumLine2Layout.addView(digitKey5);
        mNumLine2Layout.addView(digitKey6);
        mNumLine2Layout.addView(mDelete);
    }

    /**
     * Row 3 holds digitKey7 to digitKey9 and the confirm key. It has no bottom padding because it
     * is the last row.
     */
    private void createLine3Layout() {
        mNumLine3Layout = new LinearLayout(mContext);
        LayoutParams line3LayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mNumLine3Layout.setLayoutParams(line3LayoutParams);
        mNumLine3Layout.setOrientation(LinearLayout.HORIZONTAL);

        LayoutParams nl3cp0Params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        nl3cp0Params.weight = 1;
        LayoutParams nl3cp1_3Params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        nl3cp1_3Params.weight = 1;
        nl3cp1_3Params.leftMargin = dp2Px(2);

        digitKey7 = new RoundedCornerTextView(mContext);
        digitKey8 = new RoundedCornerTextView(mContext);
        digitKey9 = new RoundedCornerTextView(mContext);
        mConfirm = new RoundedCornerTextView(mContext);

        digitKey7.setLayoutParams(nl3cp0Params);
        digitKey8.setLayoutParams(nl3cp1_3Params);
        digitKey9.setLayoutParams(nl3cp1_3Params);
        mConfirm.setLayoutParams(nl3cp1_3Params);
        mConfirm.getPaint().setFakeBoldText(true);

        mNumLine3Layout.addView(digitKey7);
        mNumLine3Layout.addView(digitKey8);
        mNumLine3Layout.addView(digitKey9);
        mNumLine3Layout.addView(mConfirm);
    }

    /**
     * Converts through ScreenUtils and truncates the fractional part by the int cast, so 1.5
     * becomes 1.
     */
    private int dp2Px(int value) {
        return (int) ScreenUtils.dpToPx(mContext, value);
    }

    public RandomDigitalKeyboard(Context context) {
        mContext = context;

        init();
    }

    public RandomDigitalKeyboard(Context context, boolean isRandom) {
        mContext = context;
        mIsRandom = isRandom;

        init();
    }

    /**
     * Order matters here. The rows must exist before layout adds them. Tags must also be set
     * before setListenersAndOthers, which unboxes each text key's tag and builds its label from
     * it, so an untagged key would throw on the null unboxing.
     */
    private void init() {
        createLine1Layout();
        createLine2Layout();
        createLine3Layout();
        layout();
        if (mIsRandom) {
            RandomUtils.shuffle(mASCIITagValue);
        }
        initDefaultTagValue();
        setListenersAndOthers(mNumberLayout);
    }

    /**
     * Position i gets mASCIITagValue[i]. For example, if shuffling put 0x37 first, digitKey0 in
     * the top-left cell shows '7' and sends 55 when pressed.
     */
    private void initDefaultTagValue() {
        digitKey0.setTag(mASCIITagValue[0]);
        digitKey1.setTag(mASCIITagValue[1]);
        digitKey2.setTag(mASCIITagValue[2]);
        digitKey3.setTag(mASCIITagValue[3]);
        digitKey4.setTag(mASCIITagValue[4]);
        digitKey5.setTag(mASCIITagValue[5]);
        digitKey6.setTag(mASCIITagValue[6]);
        digitKey7.setTag(mASCIITagValue[7]);
        digitKey8.setTag(mASCIITagValue[8]);
        digitKey9.setTag(mASCIITagValue[9]);
        mConfirm.setTag(OnKeyboardActionListener.KEY_CODE_DONE);
        mDelete.setTag(OnKeyboardActionListener.KEY_CODE_DELETE);
    }

    private void initImageKey(final RoundedCornerImageView imageKey) {

        imageKey.setImageResource(Utilities.getResourceID(mContext, "drawable", sResNameDeleteBig));
        // The touch listener below returns true, so taps reach onClick through its ACTION_UP
        // branch rather than through this click listener.
        imageKey.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RandomDigitalKeyboard.this.onClick(v);
            }
        });
        imageKey.setCornerRadius(dp2Px(1));
        imageKey.setRoundedCornerBgColor(sColorDefaultFuncKeyBg);

        imageKey.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageKey.setLongClickable(true);

        imageKey.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A down event switches to the selected background and white icon. Any event other
                // than down or move, such as up or cancel, restores the default icon and
                // background.
                if (MotionEvent.ACTION_DOWN == event.getAction()) {
                    imageKey.setRoundedCornerBgColor(sColorSelectedKeyBg);
                    imageKey.setImageResource(Utilities.getResourceID(mContext, "drawable", "btn_keyboard_delete_big_white"));
                } else if (MotionEvent.ACTION_MOVE != event.getAction()) {
                    imageKey.setImageResource(Utilities.getResourceID(mContext, "drawable", sResNameDeleteBig));
                    imageKey.setRoundedCornerBgColor(sColorDefaultFuncKeyBg);
                }

                if (MotionEvent.ACTION_UP == event.getAction())
                    RandomDigitalKeyboard.this.onClick(v);

                return true;
            }
        });
    }

    /**
     * The root is 250dp tall. Each row has height 0 and weight 1, so the rows split that height
     * into thirds, and all three share one params object. setPadding takes raw pixels, so this
     * padding is 2px rather than 2dp.
     */
    private void layout() {

        mNumberLayout = new LinearLayout(mContext);
        LayoutParams numberLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) ScreenUtils.dpToPx(mContext, 250));
        mNumberLayout.setLayoutParams(numberLayoutParams);
        mNumberLayout.setOrientation(LinearLayout.VERTICAL);
        mNumberLayout.setBackgroundColor(sColorKeyboardBg);
        mNumberLayout.setPadding(2, 2, 2, 2);

        LayoutParams lineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        lineLayoutParams.weight = 1;
        mNumberLayout.addView(mNumLine1Layout, lineLayoutParams);
        mNumberLayout.addView(mNumLine2Layout, lineLayoutParams);
        mNumberLayout.addView(mNumLine3Layout, lineLayoutParams);
    }

    /**
     * 统一设置键盘BG和FontColor
     *
     * @param tv
     * @param isSelect
     */
    final void setKeyBackgroundAndFontColor(RoundedCornerTextView tv, boolean isSelect) {
        // Expects the tag to be an Integer already set by initDefaultTagValue. Negative codes mark
        // function keys, which get the function-key background when not selected. Digit codes are
        // positive and get the normal key background.
        int key = (Integer) tv.getTag();

        if (isSelect) {
            tv.setRoundedCornerBgColor(sColorSelectedKeyBg);
            tv.setTextColor(sColorSelectedFont);
        } else {
            if (key < 0) {
                tv.setRoundedCornerBgColor(sColorDefaultFuncKeyBg);
            } else {
                tv.setRoundedCornerBgColor(sColorDefaultKeyBg);
            }
            tv.setTextColor(sColorDefaultFont);
        }
    }

    /**
     * Recurses into nested groups so that every key inside each row is reached. Text keys are
     * styled, given the press-highlight listener and labelled from their tag. The image key is
     * handed to initImageKey.
     */
    private void setListenersAndOthers(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View subView = viewGroup.getChildAt(i);

            if (subView instanceof ViewGroup) {
                setListenersAndOthers((ViewGroup) subView);
                continue;
            }

            if (subView instanceof RoundedCornerTextView) {
                final RoundedCornerTextView tv = (RoundedCornerTextView) subView;

                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(20);
                tv.setTextColor(sColorDefaultFont);
                tv.setCornerRadius(dp2Px(1));
                setKeyBackgroundAndFontColor(tv, false);

                tv.setLongClickable(true);
                // Consumes every event by returning true, so the highlight and key delivery come
                // only from this listener. Down selects the key, any other non-move event
                // deselects it, and up also delivers the key.
                tv.setOnTouchListener(new OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (MotionEvent.ACTION_DOWN == event.getAction()) {
                            setKeyBackgroundAndFontColor((RoundedCornerTextView) v, true);
                        } else if (MotionEvent.ACTION_MOVE != event.getAction()) {
                            setKeyBackgroundAndFontColor((RoundedCornerTextView) v, false);
                        }

                        if (MotionEvent.ACTION_UP == event.getAction())
                            RandomDigitalKeyboard.this.onClick(v);

                        return true;
                    }
                });

                // Positive tags are digit codes and show as their character, so 0x35 shows '5'.
                // KEY_CODE_DONE shows the confirm label, and any other negative code gets no text.
                int tag = Integer.valueOf(tv.getTag().toString());
                if (tag > 0) {
                    tv.setText(String.valueOf((char) tag));
                } else if (OnKeyboardActionListener.KEY_CODE_DONE == tag) {
                    tv.setText("完成");
                }

                continue;
            }

            if (subView instanceof RoundedCornerImageView) {
                initImageKey((RoundedCornerImageView) subView);

                continue;
            }
        }
    }

    /**
     * Root view for the host to attach. It exists once the constructor's init has run.
     */
    protected View getView() {
        return mNumberLayout;
    }

    /**
     * GONE removes the keypad from layout, unlike INVISIBLE, which would keep its space.
     */
    public void hide() {
        mNumberLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // A view without a tag sends nothing. Otherwise the tag is the key code passed to onKey,
        // and a press with no listener set is dropped.
        if (view.getTag() == null) {
            return;
        }

        if (mActionListener != null) {
            mActionListener.onKey((Integer) view.getTag());
        }
    }

    /**
     * Read on every press, so the listener can be replaced at any time, and setting null stops
     * delivery.
     */
    public void setOnKeyboardActionListener(OnKeyboardActionListener listener) {
        mActionListener = listener;
    }

    public void show() {
        mNumberLayout.setVisibility(View.VISIBLE);
    }

}
