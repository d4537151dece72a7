/*
 * Shows an end-of-meeting feedback dialog with a star rating, an optional comment, tag checkboxes
 * and a panel of meeting statistics. setMeetingUrl has to run before the view is built for
 * feedBackUrl to pick the title and the four-item or two-item statistics layout. createView then
 * wires the listeners and schedules getMeetingCostInfo, whose response fills the statistics on the
 * UI thread. On submit, fillDataByView copies the rating, comment and tags into feedBackBean and
 * submitFeedBack sends it. On success it may broadcast a log-upload request, saves the
 * don't-show-again choice and dismisses; dismissal cancels both tagged requests and notifies the
 * window listener.
 */
package cn.norvavio.yun.meetingsdk.ui.evaluate.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norvavio.yun.meeting.common.l10n.MeetingCldrDateTimeUtil;
import cn.norvavio.yun.meeting.common.l10n.MeetingDateSkeleton;
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meetingbase.MeetingHandler;
import cn.norvavio.yun.meetingbase.bean.FeedBackBean;
import cn.norvavio.yun.meetingbase.bean.FeedBackUrl;
import cn.norvavio.yun.meetingbase.bean.IdName;
import cn.norvavio.yun.meetingbase.bean.MeetingCostTimeBean;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.BaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.CommonBaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.DialogParams;
import cn.norvavio.yun.meetingbase.common.base.dialog.window.IWindow;
import cn.norvavio.yun.meetingbase.common.base.dialog.window.OnWindowDismissListener;
import cn.norvavio.yun.meetingbase.common.iInterface.ResultNotifyCallback;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingbase.util.log.MeetingSDKLogUtils;
import cn.norvavio.yun.meetingsdk.R_2;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.widget.TitleNumItem;
import cn.norvavio.yun.meetingsdk.widget.rating.AndRatingBar;

import java.util.ArrayList;

/**
 * 会议结束反馈View
 */
public class FeedBackDialog extends CommonBaseDialog<IdName> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, IWindow {

		public static final String TAG = "FeedBackDialog";
		/**
		 * Called from the dismiss listener set in createView, after pending requests are
		 * cancelled.
		 */
		private OnWindowDismissListener windowDismissListener;     //MeetingWindowManager 排队用
		/**
		 * Filled by setMeetingUrl (room and device info) and fillDataByView (rating, comment,
		 * tags); its roomId drives the cost request.
		 */
		private final FeedBackBean feedBackBean = new FeedBackBean();     //反馈内容Bean
		/**
		 * Stays null until setMeetingUrl parses successfully; while null the title is not set and
		 * the two-item layout is used.
		 */
		private FeedBackUrl feedBackUrl = null;          //反馈链接解析信息
		/**
		 * Mirrors the comment switch state, kept in onCheckedChanged, so the rating listener won't
		 * click the switch closed again.
		 */
		private boolean isOpenedWriteComment = false;       //是否打开评价输入框
		/**
		 * -1 means not yet rated; the rating listener treats any value outside 0..3 as not already
		 * low.
		 */
		private float rateStar = -1f;       //星级评分
		/**
		 * Texts of the tag boxes currently checked, in the order they were checked.
		 */
		private final ArrayList<String> tags = new ArrayList<>();       //评价标签


		private TitleNumItem tniCostTime;      //会议时长
		private TitleNumItem tniUseCount;      //会议使用次数
		private TitleNumItem tniRank;         //排行榜
		/**
		 * Bound only in the four-item layout and null otherwise, which updateMeetingCostTime
		 * checks before using it.
		 */
		private TitleNumItem tniLeftTime;     //剩余时长

		private NestedScrollView svTopContainer;
		private EditText etComment;      //评论编辑框
		private LinearLayout llEvaluate;     //写评价
		private CheckBox llSwitch;     //写评价
		private CheckBox cbNotToast;   //不再提示
		private CheckBox cbUploadLog;   //上传日志
		private Button btSubmit;       //提交
		private AndRatingBar rbRatingBar;
		private TextView tvTitle;

		/**
		 * The four tag checkbox ids: createView attaches the checked listener to each, and
		 * isTagView matches against them.
		 */
		private final int[] ids = new int[]{R_2.id.item1, R_2.id.item2, R_2.id.item3, R_2.id.item4};
		private FrameLayout flMeetingCostContainer;

		public FeedBackDialog(Context context) {
				super(context);

				//手机是底部展示，平板是居中展示
				BaseDialog.LayoutOpinion layoutOpinion = MeetingSDKApp.getInstance().isPad() ?
						new BaseDialog.LayoutOpinion(Gravity.CENTER, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, false) :
						new BaseDialog.LayoutOpinion(Gravity.BOTTOM, false);
				setDialogParams(new DialogParams<IdName>().setIsCustomLayout(true).setLayoutOpinion(layoutOpinion));
		}

		/**
		 * Inflates one of two statistics layouts into flMeetingCostContainer and binds the
		 * TitleNumItem fields. It relies on that container already being found, so it only works
		 * once createView has looked it up.
		 */
		public void addMeetingCostView() {
				View meetingTimeCost;
				if (isShowFourItem()) {
						meetingTimeCost = getLayoutInflater().inflate(R_2.layout.meetingsdk_bottom_feedback_meeting_time, null);
				} else {
						meetingTimeCost = getLayoutInflater().inflate(R_2.layout.meetingsdk_bottom_feedback_meeting_time_2, null);
				}
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				flMeetingCostContainer.addView(meetingTimeCost, layoutParams);
				tniCostTime = meetingTimeCost.findViewById(R_2.id.tni_view_cost_time);
				tniUseCount = meetingTimeCost.findViewById(R_2.id.tni_view_use_count);
				tniRank = meetingTimeCost.findViewById(R_2.id.tni_view_rank);

				if (isShowFourItem()) {
						tniLeftTime = meetingTimeCost.findViewById(R_2.id.tni_view_left_time);
						tniCostTime.setTitle(AppUtil.getString(R_2.string.meetingsdk_feedback_cost_time));
						tniCostTime.setUnit(AppUtil.getString(R_2.string.meetingsdk_unit_minute));
						tniLeftTime.setTitle(AppUtil.getString(R_2.string.meetingsdk_rest_time));
						tniLeftTime.setUnit(AppUtil.getString(R_2.string.meetingsdk_unit_minute));
				} else {
						// In the two-item layout the duration comes from the parsed URL right
						// away, rounded up to minutes. For example, 61 seconds shows 2. In the
						// four-item layout the duration waits for the server response.
						if (feedBackUrl != null) {
								tniCostTime.setNum(getMin(feedBackUrl.meetingDuration));
						}
						tniCostTime.setTitle(AppUtil.getString(R_2.string.meetingsdk_meeting_duration));
						tniCostTime.setUnit(AppUtil.getString(R_2.string.meetingsdk_unit_minute));
				}
				tniUseCount.setTitle(AppUtil.getString(R_2.string.meetingsdk_meeting_count));
				tniUseCount.setUnit(AppUtil.getString(R_2.string.meetingsdk_unit_times));
				tniRank.setTitle(AppUtil.getString(R_2.string.meetingsdk_rank_exceed));
				tniRank.setUnit(AppUtil.getString(R_2.string.meetingsdk_unit_users));
		}

		@Override
		public View createView(Context context, LayoutInflater inflater) {
				// Returning here skips all binding, so no listeners are set and the cost request
				// is never scheduled.
				if (context == null || inflater == null) {
						return null;
				}

				View rootView = inflater.inflate(R_2.layout.meetingsdk_bottom_feedback_dialog_v2, null);

				flMeetingCostContainer = rootView.findViewById(R_2.id.fl_meeting_time_cost);
				// Must follow the container lookup above, since addMeetingCostView adds its layout
				// into that container.
				addMeetingCostView();
				llEvaluate = rootView.findViewById(R_2.id.ll_evaluate_content);
				svTopContainer = rootView.findViewById(R_2.id.sv_top_container);
				etComment = rootView.findViewById(R_2.id.et_write_evaluate_content);
				for (int id : ids) {
						CheckBox textView = rootView.findViewById(id);
						textView.setOnCheckedChangeListener(this);
				}
				tvTitle = rootView.findViewById(R_2.id.title);
				if (feedBackUrl != null) {
						tvTitle.setText(AppUtil.getString(feedBackUrl.isMeetingFinished ? R_2.string.meetingsdk_meeting_ended : R_2.string.meetingsdk_left_meeting));
				}
				llSwitch = rootView.findViewById(R_2.id.ll_switch_comment);
				llSwitch.setOnCheckedChangeListener(this);
				cbUploadLog = rootView.findViewById(R_2.id.cb_upload_log);
				// INVISIBLE keeps the checkbox's layout space, so the row does not shift when
				// logging is off.
				if (!MeetingSDKLogUtils.Config.getInstance(AppUtil.getApp()).isLogSwitch()) {
						cbUploadLog.setVisibility(View.INVISIBLE);
				}

				cbNotToast = rootView.findViewById(R_2.id.cb_not_toast_forever);

				btSubmit = rootView.findViewById(R_2.id.bt_sumit);
				btSubmit.setOnClickListener(this);

				rbRatingBar = rootView.findViewById(R_2.id.rb_star_rating);
				rbRatingBar.setOnRatingChangeListener(new AndRatingBar.OnRatingChangeListener() {
						@Override
						public void onRatingChanged(AndRatingBar ratingBar, float rating, boolean fromUser) {
								View llSwitch = FeedBackDialog.this.llSwitch;
								if (null != llSwitch) {
										// rateStar still holds the previous rating here, because
										// it is updated only at the end of this callback. The
										// switch is clicked only when the rating enters 0..3 from
										// outside that range, for example from -1 or 4 down to 2;
										// going from 2 to 1 does not click again. performClick
										// toggles the checkbox and so runs onCheckedChanged.
										float rateStar = FeedBackDialog.this.rateStar;
										// 低分且尚未打开评价输入框时，自动打开
										if (!(rateStar >= 0 && rateStar <= 3.0) && rating <= 3.0 && !isOpenedWriteComment) {
												llSwitch.performClick();
										}
								}
								FeedBackDialog.this.rateStar = rating;
								Log.d(TAG, "onRatingChanged: " + rating);
						}
				});

				rootView.findViewById(R_2.id.ml_top_container).setOnClickListener(this);
				svTopContainer.setOnClickListener(this);
				// Only a keyboard-shown signal (responseCode true) acts: after 200 ms the scroll
				// view jumps to its bottom, and only if the dialog is still showing.
				setKeyBoardShowListener(new ResultNotifyCallback<Boolean>() {
						@Override
						public void result(boolean responseCode, Boolean ignoreObjectParam) {
								if (isShowing()) {
										View svTopContainer = FeedBackDialog.this.svTopContainer;
										if (null != svTopContainer) {
												if (responseCode) {
														svTopContainer.postDelayed(new Runnable() {
																@Override
																public void run() {
																		FeedBackDialog.this.svTopContainer.fullScroll(NestedScrollView.FOCUS_DOWN);
																}
														}, 200);
												}
										}
								}
						}
				});
				// Called while the view is being built; the request itself waits one second and is
				// skipped if the dialog is no longer showing by then.
				getMeetingCostInfo();
				setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
								// Cancels by the same tags used in submitFeedBack and
								// getMeetingCostInfo, so pending requests started by this dialog
								// are dropped on any dismissal.
								MeetingCommonHttpManager
										.getInstance()
										.cancelTag("submitFeedBack");
								MeetingCommonHttpManager
										.getInstance()
										.cancelTag("getMeetingCostInfo");
								if (windowDismissListener != null) {
										windowDismissListener.onDismiss();
								}
						}
				});
				return rootView;
		}

		@Override
		public void show(FragmentActivity activity) {
				// The activity argument is ignored; the dialog shows with the context it was built
				// with.
				show();
		}

		@Override
		public void setOnWindowDismissListener(OnWindowDismissListener listener) {
				windowDismissListener = listener;
		}

		@Override
		public IdName getResult() {
				// This dialog produces no result value.
				return null;
		}

		/**
		 * 填充数据
		 */
		public void fillDataByView() {
				if(feedBackBean == null){
						return ;
				}

				// 评星分数
				feedBackBean.score = (int) rateStar;
				if (null != etComment) {
						//评价内容
						feedBackBean.comment = etComment.getText().toString();
				}
				//评价标签数组
				String[] temp = new String[tags.size()];
				// Copies the tags in check order into a new array, so the bean holds a snapshot
				// taken at submit time.
				for (int i = 0; i < tags.size(); i++) {
						temp[i] = tags.get(i);
				}
				feedBackBean.tag = temp;
		}

		/**
		 * 是否显示四个需要
		 */
		public boolean isShowFourItem() {
				// Four items only when the user created the meeting and it has ended; a missing
				// URL or any other case gives the two-item layout.
				return feedBackUrl != null && feedBackUrl.isCreator && feedBackUrl.isMeetingFinished;
		}

		public boolean isTagView(int id) {
				for (int id1 : ids) {
						if (id1 == id) {
								return true;
						}
				}
				return false;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (null == buttonView) {
						return;
				}
				int id = buttonView.getId();
				// The switch shows or hides the comment area and records its state for the rating
				// listener.
				if (id == R_2.id.ll_switch_comment) {
						isOpenedWriteComment = isChecked;
						if (llEvaluate != null) {
								if (isChecked) {
										llEvaluate.setVisibility(View.VISIBLE);
								} else {
										llEvaluate.setVisibility(View.GONE);
								}
						}
				} else if (isTagView(id)) {
						// Tags are stored by the checkbox's visible text, not by its id; the text
						// colour marks the checked state.
						String text = buttonView.getText().toString();
						if (isChecked && !tags.contains(text)) {
								tags.add(text);
						} else {
								tags.remove(text);
						}
						if (isChecked) {
								buttonView.setTextColor(getContext().getResources().getColor(R_2.color.meetingsdk_blue));
						} else {
								buttonView.setTextColor(getContext().getResources().getColor(R_2.color.meetingsdk_feedback_40alpha_black));
						}
				}
		}

		@Override
		public void onClick(View v) {
				// Rapid repeated clicks are dropped before any id is checked, covering both submit
				// and close.
				if (isFastClick()) {
						return;
				}
				int id = v.getId();
				if (id == R_2.id.bt_sumit) {
						//填充数据
						fillDataByView();
						//提交评价
						submitFeedBack();
				} else if (id == R_2.id.ml_top_container) {
						//关闭弹窗
						dismiss();
				}
		}

		/**
		 * Any exception is only printed, and the steps after the failing one are skipped. A parse
		 * failure therefore leaves feedBackUrl and the bean unchanged.
		 */
		public void setMeetingUrl(String url) {
				try {
						feedBackUrl = FeedBackUrl.parse(url);
						feedBackBean.copy(feedBackUrl);
						feedBackBean.initFeedBackBeanDeviceInfo(getContext());
				} catch (Exception e) {
						e.printStackTrace();
				}
		}

		//是否正在提交
		private boolean isSubmitting = false;

		/**
		 * 提交反馈内容
		 */
		public void submitFeedBack() {
				if (isSubmitting) {
						return;
				}
				isSubmitting = true;
				// Tagged "submitFeedBack" so the dismiss listener can cancel it. On failure a
				// toast is shown and the dialog stays open, so the user can submit again.
				ApiServer.getInstance().feedBackUseExample(feedBackBean, new HttpCallback<Boolean>() {
						@Override
						public void onFailed(int msgCode, int errorCode, String errorMsg) {
								super.onFailed(msgCode, errorCode, errorMsg);
								isSubmitting = false;
								ToastUtil.showCenterToast(AppUtil.getString(R_2.string.meetingsdk_text_c8698a));
						}

						@Override
						public void onSucceed(int code, Boolean data) {
								super.onSucceed(code, data);
								isSubmitting = false;
								CheckBox cbUploadLog = FeedBackDialog.this.cbUploadLog;
								if (null != cbUploadLog && cbUploadLog.isChecked()) {
										// Sent only when the log box is checked, and only inside
										// the app through LocalBroadcastManager.
										Intent intent = new Intent("cn.norvavio.yun.meetingsdk_UPLOAD_LOG_FILE_INTENT_FILTER");
										LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
								}
								if (null != cbNotToast) {
										// Saves the checkbox state under this key on every
										// successful submit, whether it is true or false.
										SharedPrefsUtils.applyBooleanPreference(getContext(), "meeting_feedback_no_toast_forever_new",
												cbNotToast.isChecked());
								}
								dismiss();
						}
				}, "submitFeedBack");
		}

		/***
		 * 将秒数换算为分钟，不足一分钟的部分按一分钟计
		 * @param second 传递进来的秒
		 * @return 分钟数
		 */
		public int getMin(long second) {
				// For example, 125 s gives 2 + 1 = 3 and 120 s gives 2. Java's % keeps the sign of
				// the dividend, so -30 s gives 0.
				return (int) ((second / 60) + ((second % 60) > 0 ? 1 : 0));
		}
		public String getDeadLine(long second){
				// Takes a time in seconds, converts it to milliseconds for the formatter, then
				// prefixes the localized deadline label.
				String s = MeetingCldrDateTimeUtil.format(second*1000L,MeetingDateSkeleton.SHORT_DATE_TIME);
				return AppUtil.getString(R_2.string.meetingsdk_deadline_prefix)+s;
		}

		/**
		 * 获取会议时长花费信息
		 */
		public void getMeetingCostInfo() {
				// The one-second delay runs on MeetingHandler; the check inside skips the request
				// if the dialog has closed in the meantime.
				MeetingHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
								if (null == FeedBackDialog.this || !FeedBackDialog.this.isShowing()){
										return;
								}
								// Tagged "getMeetingCostInfo" so dismissal cancels it; a failure
								// only shows a debug toast with the error message.
								ApiServer.getInstance().getMeetingTimeCostInfoV2(feedBackBean.roomId, new HttpCallback<MeetingCostTimeBean>() {
										@Override
										public void onFailed(int msgCode, int errorCode, String errorMsg) {
												super.onFailed(msgCode, errorCode, errorMsg);
												ToastUtil.showToastDebug(AppUtil.getString(R_2.string.meetingsdk_get_meeting_cost_failed) + errorMsg);
										}

										@Override
										public void onSucceed(int code, MeetingCostTimeBean data) {
												super.onSucceed(code, data);
												updateMeetingCostTime(data);
										}
								}, "getMeetingCostInfo");
						}
				}, 1000);
		}

		public void updateMeetingCostTime(final MeetingCostTimeBean response) {
				if (response == null) {
						return;
				}
				// tniRank is null when createView never bound the views, so there is nothing to
				// update.
				if (null == tniRank) {
						return;
				}
				// Posting to the view runs the update on its UI thread. isShowing and tniRank are
				// checked again there because the dialog may close before the runnable runs.
				tniRank.post(new Runnable() {
						@Override
						public void run() {
								if (!isShowing()) {
										return;
								}
								if (null == tniRank) {
										return;
								}
								// Duration and remaining time are filled only in the four-item
								// layout; count and rank below are set in both layouts.
								if (isShowFourItem() && null != tniLeftTime) {
										tniCostTime.setNum(getMin(response.durationTime));
										FeedBackUrl feedBackUrl = FeedBackDialog.this.feedBackUrl;
										// When isWhiteUser is set, a trial subtitle replaces the
										// remaining-time number and no detail icon is shown.
										if (null != feedBackUrl && feedBackUrl.isWhiteUser) {
												tniLeftTime.setSubTitle(AppUtil.getString(R_2.string.meetingsdk_enterprise_free_trial));
										} else {
												// Adds the two remaining values in seconds and
												// rounds up to minutes: 3000 + 601 = 3601 s shows
												// 61. Tapping the detail icon shows the formatted
												// remainMonthExpireAt deadline.
												tniLeftTime.setNum(getMin(response.remainMonth + response.remainVip));
												tniLeftTime.setDetailInfoIconVisible(true);
												tniLeftTime.setDetailInfoClickListener(new View.OnClickListener() {
														@Override
														public void onClick(View v) {
																ToastUtil.showCenterToast(getDeadLine(response.remainMonthExpireAt));
														}
												});
										}
								}
								tniUseCount.setNum(response.meetingCount);
								// The percent sign is appended as text, so the item receives a
								// string rather than a number.
								tniRank.setNum(response.overPercent + "%");
						}
				});
		}
}
