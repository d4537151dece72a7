/*
 * Gives dialog subclasses a template: each supplies a layout, view binding, click and show
 * handling and four text setters. build() wires those abstract hooks into a BaseMeetingDialog
 * through its Builder and keeps the result in meetingDialog. The nested CommonDialogBuilder
 * carries what build() and subclasses read: the fragment manager, clickable view ids, the
 * outside-cancel flag, the dismiss callback and the texts. Calls must come in order: build()
 * first, then show() and dismiss(), which do nothing while meetingDialog is still null.
 */
package cn.norvavio.yun.meeting.common.view.dialog.base;

import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentManager;

import cn.norvavio.yun.meeting.common.view.dialog.DialogBindViewHolder;
import cn.norvavio.yun.meeting.common.view.dialog.listener.CommonDialogInterface;
import cn.norvavio.yun.meeting.common.view.dialog.listener.OnBindViewListener;

public abstract class BaseCommonDialog {

    /**
     * Builder passed at construction and kept for subclasses; build() reads from its own argument
     * instead, so the two may differ.
     */
    public final CommonDialogBuilder builder;
    /**
     * Null until build() runs; each further build() replaces it with a new dialog, and show() and
     * dismiss() act only on the latest one.
     */
    public BaseMeetingDialog meetingDialog;

    public BaseCommonDialog(CommonDialogBuilder builder) {
        this.builder = builder;
    }

    public BaseMeetingDialog build(CommonDialogBuilder builder) {
        // The fragment manager, click ids and outside-cancel flag come from the builder argument;
        // the create() result is cast to BaseMeetingDialog, so the Builder must produce that type
        // or a ClassCastException follows.
        meetingDialog = (BaseMeetingDialog) new BaseMeetingDialog.Builder(builder.fragmentManager)
                .setLayoutResId(getLayoutResId())
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(DialogBindViewHolder holder) {
                        bindViewHolder(holder);
                    }

                    @Override
                    public void setContent(String content) {
                        setContentStr(content);
                    }

                    @Override
                    public void setNegativeText(String negativeText) {
                        setNegativeStr(negativeText);
                    }

                    @Override
                    public void setPositiveText(String positiveText) {
                        setPositiveStr(positiveText);
                    }

                    @Override
                    public void setTitle(String title) {
                        setTitleStr(title);
                    }
                })
                .addOnClickListener(builder.onClickedIds)
                .setOnDismissListener(dialogInterface -> {
                    // The dismiss callback is optional; with none set on the builder, dismissal is
                    // reported to no one.
                    if (builder.getDialogInterface() != null) {
                        builder.getDialogInterface().onDismiss();
                    }
                })
                .setOnShowListener(this::onDialogShow)
                .setOnViewClickListener(this::onViewClick)
                .setTag(getClass().getCanonicalName())
                .setCancelableOutside(builder.isCanCancelableOutside())
                .create();
        return meetingDialog;
    }

    /**
     * 获取布局文件
     *
     * @return 整个dialog的布局文件
     */
    public abstract int getLayoutResId();

    /**
     * 设置成员View
     *
     * @param holder BindViewHolder
     */

    public abstract void bindViewHolder(DialogBindViewHolder holder);

    /**
     * 点击事件回调
     *
     * @param meetingDialog BaseMeetingDialog
     * @param holder        控件ViewHolder
     * @param v             点击View
     */
    public abstract void onViewClick(DialogBindViewHolder holder, View v, BaseDialogFragment meetingDialog);

    /**
     * 初始化View
     */
    public abstract void initView();

    public abstract void setTitleStr(String title);

    public abstract void setContentStr(String content);

    public abstract void setNegativeStr(String negativeStr);

    public abstract void setPositiveStr(String positiveStr);


    /**
     * dialog Show 回调
     *
     * @param dialog
     */
    public abstract void onDialogShow(DialogInterface dialog);

    public void dismiss() {
        // Guard makes dismiss a no-op before build() has run.
        if (meetingDialog == null) return;
        meetingDialog.dismiss();
    }

    public void show() {
        // Like dismiss(), showing before build() silently does nothing.
        if (meetingDialog == null) return;
        meetingDialog.show();
    }

    /**
     * Subclasses implement build() to return their dialog type T; the setters return the raw
     * builder type, so chained calls lose T.
     */
    public static abstract class CommonDialogBuilder<T extends BaseMeetingDialog> {
        private FragmentManager fragmentManager;
        private CommonDialogInterface dialogInterface;
        private int[] onClickedIds;
        private String content;
        private String title;
        private String mBtnPositiveText;
        private String mBtnNegativeText;

        /**
         * Outside taps cancel by default; btnStyle stays 0 when never set.
         */
        private boolean mIsCancelableOutside = true;
        private int btnStyle = 0;

        public CommonDialogBuilder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public CommonDialogBuilder setCancelableOutside(boolean cancelableOutside) {
            mIsCancelableOutside = cancelableOutside;
            return this;
        }

        public boolean isCanCancelableOutside() {
            return mIsCancelableOutside;
        }

        public CommonDialogBuilder setBtnStyle(int btnStyle) {
            this.btnStyle = btnStyle;
            return this;
        }

        public int getBtnStyle() {
            return btnStyle;
        }

        /**
         * Stores the given array itself; a second call replaces rather than adds ids, and a call
         * with no arguments leaves an empty array. Never calling it leaves null, which build()
         * passes on to the dialog Builder.
         */
        public CommonDialogBuilder addOnClickListener(@IdRes int... ids) {
            this.onClickedIds = ids;
            return this;
        }

        /**
         * Replaces the manager given to the constructor; build() uses whichever was set last.
         */
        public CommonDialogBuilder setFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public FragmentManager getFragmentManager() {
            return fragmentManager;
        }

        public CommonDialogBuilder setDialogInterface(CommonDialogInterface dialogInterface) {
            this.dialogInterface = dialogInterface;
            return this;
        }

        public CommonDialogInterface getDialogInterface() {
            return dialogInterface;
        }

        public CommonDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public String getContent() {
            return content;
        }

        public CommonDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getTitle() {
            return title;
        }


        public CommonDialogBuilder setPositiveBtnText(String text) {
            this.mBtnPositiveText = text;
            return this;
        }

        public String getBtnPositiveText() {
            return mBtnPositiveText;
        }

        public CommonDialogBuilder setNegativeBtnText(String text) {
            this.mBtnNegativeText = text;
            return this;
        }

        public String getBtnNegativeText() {
            return mBtnNegativeText;
        }

        public abstract T build();
    }
}
