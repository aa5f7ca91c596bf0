/*
 * Shows the detail page of a Jetso item (a game, a campaign or a coupon) inside a scroll view,
 * using the inflate helpers inherited from NewsContentFragment. onCreateView inflates the layout
 * and binds the container fields, and a caller then runs setGameLayout, setCampaignLayout or
 * setCouponLayout. These append media, title, date and description to parentView and put
 * item-specific buttons in footer. Button callbacks call APImodule, change the item's flags and
 * call the same set method again to redraw it, which is why the game and coupon methods clear
 * their containers first. listView, editText and saved_adapter hold the current game's answer
 * input, read by the submit button and by resetChoiceAnswer.
 */
package am730.legato.com.am730.fragment.jetso;

import am730.legato.com.am730.R;
import am730.legato.com.am730.activity.GuestFillInformationActivity;
import am730.legato.com.am730.activity.LoginActivity;
import am730.legato.com.am730.activity.MainActivity;
import am730.legato.com.am730.adapter.McAnswerAdapter;
import am730.legato.com.am730.api.APImodule;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.fragment.newsContent.NewsContentFragment;
import am730.legato.com.am730.module.Jetso.Badge;
import am730.legato.com.am730.module.Jetso.Campaign;
import am730.legato.com.am730.module.Jetso.Coupon;
import am730.legato.com.am730.module.Jetso.Game;
import am730.legato.com.am730.module.NewsContent.NewsContent;
import am730.legato.com.am730.module.User;
import am730.legato.com.am730.myInterface.JetsoItem;
import am730.legato.com.am730.myInterface.OnApiCallBack;
import am730.legato.com.am730.myInterface.ShareCallBack;
import am730.legato.com.am730.utility.Constant;
import am730.legato.com.am730.utility.TimeUtility;
import am730.legato.com.am730.utility.Util;
import am730.legato.com.am730.view.NonScrollListView;
import am730.legato.com.am730.view.SlideToUnlock;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JetsoContentFragment extends NewsContentFragment {
    private View rootView = null;

    /**
     * These four fields are assigned by ButterKnife.bind in onCreateView, so any set*Layout method
     * must run after onCreateView has returned.
     */
    @BindView(R.id.scrollView) ObservableScrollView scrollView;
    @BindView(R.id.parent_view) LinearLayout parentView;
    @BindView(R.id.footer) RelativeLayout footer;
    @BindView(R.id.badge) RelativeLayout badge;
    /**
     * listView and editText are set only when a multiple-choice list or a long-answer box is
     * inflated. Whichever one the current game does not use keeps its earlier value, which is null
     * if it was never inflated in this fragment.
     */
    NonScrollListView listView;
    EditText editText;
    McAnswerAdapter saved_adapter;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public void onResume() {
        super.onResume();
        act.setActionBarColor(R.color.coupon_toolbar_color);
        act.enableBackButton(true);
        act.disableBottomMenu();
        if(Constant.CR1){
            act.showToolbarShareBtn();
        }else{
            act.disableTopMenu();
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_coupon_content, container, false);
        // Binding must follow the inflate, because the ids are looked up inside rootView.
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    /**
     * Jetso Game##
     */
    protected void setGameLayout(final LayoutInflater inflater, boolean isMC, final boolean isPlayed, final Game game, final boolean isPush) {
        // This runs on every call, including the redraw after a submitted answer, so each redraw
        // sends another "game click" event.
        sendEvent("game click", "offer_id = " + game.getGame_id());
        act.showToolbarShareBtn(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Util.shareGame(context,game, new ShareCallBack() {
                @Override public void shareComplete(String appName) {
                    act.sendEvent("優惠", "share - " + appName, "offer_id = " + game.getGame_id(), null);
                }
            });
        }});
        // Clearing parentView and footer lets this method run again after an answer is submitted
        // without duplicating content.
        parentView.removeAllViews();
        footer.removeAllViews();
        // setBadge runs after the clear but before any content is added. The badge lives in its
        // own container, so clearing parentView does not remove it.
        setBadge(game);
        // Only one media block is drawn. If an item is both a slider and a video, the slider wins;
        // if it is neither, no media is added.
        if (game.isSlider()) {
            inflateImageSlider(parentView, inflater, Util.colorIdToColorCode(context, R.color.coupon_toolbar_color), game.getImages(), true);
        } else if (game.isVideo()) {
            setVideoView(inflater, game.getMedia_type(), game.getVideo_id(), game.getImage()); //video_id == url
        }
        // The order of these calls sets the vertical order on screen: media, title, expiry,
        // description, question, then the answer area.
        inflateJetsoTitle(parentView, game.getName());
        inflateJetsoExpireDate(parentView, game.getExpdate(), "", false);
        inflateWebView(parentView, game.getDesp(), inflater, false);
        inflateGameQuestion(inflater, parentView, game.getQuestion());
        // A played game always shows the played message, whatever isMC is. For example, a
        // successful submit calls this with isPlayed true, so the played text replaces the list or
        // the edit box.
        if (isPlayed) {
            inflateGamePlayedTextView(inflater, parentView);
        } else if (isMC) {
            inflateMCAnswerList(inflater, parentView, game.getAns());
        } else {
            inflateGameEditText(inflater, parentView);
        }
        // A played game gets only the terms footer; an unplayed one gets the footer with the
        // submit button.
        if (isPlayed) {
            inflateCampaignFooter(inflater, footer, game.getTerm());
        } else {
            inflateGameFooter(inflater, footer, game, isPush);
        }
    }

    /**
     * Jetso Campaign##
     */
    protected void setCampaignLayout(final LayoutInflater inflater, final Campaign camp) {
        // Unlike the game and coupon methods, this neither clears parentView and footer nor sets a
        // badge. Its content is appended after whatever the containers already hold.
        sendEvent("campaign click", "campaign_id = " + camp.getCampaign_id());
        act.showToolbarShareBtn(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Util.shareCampaign(context,camp, new ShareCallBack() {
                @Override public void shareComplete(String appName) {
                    act.sendEvent("優惠", "share - " + appName, "campaign_id = " + camp.getCampaign_id(), null);
                }
            });
        }});
        if (camp.isSlider())
            inflateImageSlider(parentView, inflater, Util.colorIdToColorCode(context, R.color.coupon_toolbar_color), camp.getImages(), true);
        else if (camp.isVideo())
            setVideoView(inflater, camp.getMedia_type(), camp.getVideo_id(), camp.getImage());
        inflateJetsoTitle(parentView, camp.getName());
        inflateJetsoExpireDate(parentView, camp.getEnd_date(), "", false);
        try {
            // An exception from the description view is logged and skipped, so the terms footer
            // below is still added.
            inflateWebView(parentView, camp.getDesp(), inflater, false);
        } catch (Exception ex) {
            Log.d("inflateWebView", ex.getMessage());
        }
        inflateCampaignFooter(inflater, footer, camp.getTerm());

    }

    /**
     * Jetso Coupon##
     */
    protected void setCouponLayout(final LayoutInflater inflater, final Coupon coupon,final Boolean isPush) {
        sendEvent("coupon click", "coupon_id = " + coupon.getCoupon_id());
        act.showToolbarShareBtn(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Util.shareCoupon(context,coupon, new ShareCallBack() {
                @Override public void shareComplete(String appName) {
                    act.sendEvent("優惠", "share - " + appName, "coupon_id = " + coupon.getCoupon_id(), null);
                }
            });
        }});
        // Clearing here lets the download and redeem callbacks call this method again to redraw
        // the coupon in its new state.
        parentView.removeAllViews();
        footer.removeAllViews();
        setBadge(coupon);
        if (coupon.isSlider()) {
            inflateImageSlider(parentView, inflater, Util.colorIdToColorCode(context, R.color.coupon_toolbar_color), coupon.getImages(), true);
        } else if (coupon.isVideo()) {
            setVideoView(inflater, coupon.getMedia_type(), coupon.getVideo_id(), coupon.getImage());
        }
        inflateJetsoTitle(parentView, coupon.getName());
        // Coupons show a range, "from" start date "to" end date, where games and campaigns show
        // only the end date.
        inflateJetsoExpireDate(parentView, coupon.getEnd_date(), coupon.getStart_date(), true);
        inflateWebView(parentView, coupon.getDesp(), inflater, false);
        // Example: an uncollected coupon of type 1 gets the download footer. After a download sets
        // collected and redraws, it takes this branch. A slide-to-use coupon that is already
        // redeemed shows no slider, only the terms footer.
        if (coupon.isCouponCollected() || coupon.getCouponType() == 3) {
            if (coupon.isSlideToUse()) {
                if (!coupon.isCouponRedeemed()) {
                    inflateSlider(inflater, parentView, coupon, isPush);
                }
                inflateCampaignFooter(inflater, footer, coupon.getTerm());
            } else {
                inflateCollectedCouponFooter(inflater, footer, coupon);
            }
        } else {
            inflateDownloadCouponFooter(inflater, footer, coupon, isPush);
        }
    }

    protected void sendEvent(String event, String id) {
        // Every Jetso analytics event goes under the category "優惠" with a null last argument, the
        // same as the share callbacks.
        act.sendEvent("優惠", event, id, null);
    }

    private void setVideoView(LayoutInflater inflater, String mediaType, String url, String thumbnail) {
        // Only "video" (JW player) and "youtube" draw anything. For youtube the url is wrapped in
        // a NewsContent for the player view, and any other media type adds nothing.
        switch (mediaType) {
            case "video":
                inflateJWPlayerHolder(parentView, inflater, 0, url, false, scrollView, thumbnail, "0", false, 0);
                break;
            case "youtube":
                inflateYouTubeView(parentView, inflater, new NewsContent(url), thumbnail);
                break;
        }
    }

    /**
     * The container's old badge is removed first, so a redraw of the same item shows one badge.
     */
    private void setBadge(JetsoItem item) {
        // When the item has no badge, the container is neither cleared nor hidden.
        if (Badge.hasBadgeForContent(item)) {
            badge.removeAllViews();
            badge.setVisibility(View.VISIBLE);
            badge.addView(Badge.getBadgeForContent(item, context));
        }
    }

    /**
     * Jetso Coupon items##
     */
    private View inflateSlider(final LayoutInflater inflater, final LinearLayout parentView, final Coupon coupon, final boolean isPush) {
        // The slider row is appended to parentView just below the description. Because of the null
        // root, the layout params of the XML root are not applied.
        final View v = inflater.inflate(R.layout.coupon_slide_to_use, null);
        final SlideToUnlock slider = ButterKnife.findById(v, R.id.slider);
        slider.setOnUnlockListener(new SlideToUnlock.OnUnlockListener() {
            @Override public void onUnlock() {
                // The date window is checked on the device before any request. Outside it, the
                // slider snaps back and an expired toast is shown.
                if (checkcouponDate(coupon.getStart_date(), coupon.getEnd_date())) {
                    // The device id sent here is the one stored by the download callback in
                    // inflateDownloadCouponFooter.
                    APImodule.getInstance(context).couponRedeem(coupon.getCoupon_id(), coupon.getDevice_id(), isPush, new OnApiCallBack() {
                        @Override public void ApiCallBack(int requestCode, int status, JSONObject response) {
                            // Status 0 opens the barcode and 11 only marks the coupon redeemed.
                            // Either way the redraw omits the slider. Other codes, and a failed
                            // request, reset the slider so the user can try again.
                            if (status == 0) {
                                act.launchBarcodeActivity(true, coupon.getBarcode());
                                coupon.setCouponRedeemed(true);
                                parentView.removeView(v);
                                setCouponLayout(inflater, coupon, isPush);
                            } else if (status == 11) {
                                // already redeemed: refresh without opening the barcode
                                coupon.setCouponRedeemed(true);
                                setCouponLayout(inflater, coupon, isPush);
                                // By this point the redraw has already cleared parentView, so this
                                // removal finds no child to remove.
                                parentView.removeView(v);
                            } else {
                                slider.reset();
                            }
                        }
                    });
                } else {
                    slider.reset();
                    Util.showToast(context, getString(R.string.exp_coupon));
                }
            }
        });
        parentView.addView(v);
        return v;
    }

    private TextView inflateGamePlayedTextView(LayoutInflater inflater, LinearLayout parentView) {
        // The returned TextView is not used by setGameLayout.
        View v = inflater.inflate(R.layout.game_played, null);
        parentView.addView(v);
        return ButterKnife.findById(v, R.id.textView);
    }

    private TextView inflateGameQuestion(LayoutInflater inflater, LinearLayout parentView, String question) {
        View v = inflater.inflate(R.layout.game_question, null);
        parentView.addView(v);
        TextView text = v.findViewById(R.id.question);
        text.setText(question);
        return text;
    }

    private NonScrollListView inflateMCAnswerList(LayoutInflater inflater, LinearLayout parentView, ArrayList<String> ans) {
        // A tap only records the position in the adapter. The submit button reads it back through
        // listView.getAdapter(), and saved_adapter keeps the same adapter for resetChoiceAnswer.
        View v = inflater.inflate(R.layout.game_mc_list, null);
        parentView.addView(v);
        listView = v.findViewById(R.id.list_view);
        final McAnswerAdapter adapter = new McAnswerAdapter(context, ans);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedAnswer(position);
                adapter.notifyDataSetChanged();
            }
        });
        listView.setAdapter(adapter);
        this.saved_adapter = adapter;
        return listView;
    }

    private EditText inflateGameEditText(LayoutInflater inflater, LinearLayout parentView) {
        View v = inflater.inflate(R.layout.game_long_answer, null);
        parentView.addView(v);
        // Kept in a field so the submit button and resetChoiceAnswer can read and clear the text.
        editText = v.findViewById(R.id.answer_view);
        return editText;
    }

    private View inflateGameFooter(final LayoutInflater inflater, final RelativeLayout footer, final Game game, final boolean isPush) {
        View v = inflater.inflate(R.layout.game_footer, null);

        RelativeLayout tc_btn = ButterKnife.findById(v, R.id.tc_btn);
        RelativeLayout submit_btn = ButterKnife.findById(v, R.id.submit_btn);

        // The terms button on each footer opens FRAG_TNC with the item's terms under the key "tc".
        tc_btn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Bundle data = new Bundle();
                data.putString("tc", game.getTerm());
                act.addFragment(MainActivity.FRAG_TNC, data);
            }
        });
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String userAns = "";
                // A multiple-choice answer is sent as the selected position plus one. For example,
                // position 2 becomes "3", and a selection of -1, as set by resetChoiceAnswer,
                // becomes "0".
                if (game.isMC()) {
                    userAns = String.valueOf(((McAnswerAdapter) listView.getAdapter()).getSelectedAnswer()+1);
                    Util.log("Jetso", "Mc Answer : " +userAns) ;
                } else {
                    userAns = editText.getText().toString();
                    Util.log("Jetso", "Long Answer : " + userAns) ;
                }
                // With Constant.CR6 set, a multiple-choice "0" (no selection) stops here. Without
                // CR6, "0" is not empty and goes on to be sent. An empty long answer always stops
                // at the next check.
                if (Constant.CR6 && userAns.equals("0") && game.isMC()) {
                    return;
                } else {
                    if (userAns.equals(null) || userAns.equals("")) {
                        return;
                    }
                }
                // With CR6 set, a game whose isMemberLimited is "0" is answered through the guest
                // form, which receives the game id and answer. It is started on the activity, so
                // the result goes to the activity's onActivityResult, not this fragment's.
                if (Constant.CR6&&game.getIsMemberLimited().equals("0")){
                    Intent i = new Intent(getActivity(), GuestFillInformationActivity.class);
                    i.putExtra("GUEST_GAME",game.getGame_id());
                    i.putExtra("GUEST_ANS",userAns);
                    getActivity().startActivityForResult(i,GuestFillInformationActivity.FLAG_INTENT_RETURN);
                }else {
                    // Otherwise the user must be logged in, and the stored member id and access
                    // token go with the answer.
                    if (DataBaseHelper.getInstance(context).checkUserLogin()) {
                        User user = DataBaseHelper.getInstance(context).getUserInfo();
                        APImodule.getInstance(context).submitAnswer(userAns,
                                user.getMember_id(), String.valueOf(game.getGame_id()), user.getAc_token(), new OnApiCallBack() {
                            @Override public void ApiCallBack(int requestCode, int status, JSONObject response) {
                                // Status 0 stores the played flag in the database only for
                                // non-push games, then redraws as played. Status 2 shows the
                                // server's MSG, always stores the flag and redraws. Status 99
                                // offers a login, and any other status is only logged, leaving the
                                // game unplayed.
                                if (status == 0) {
                                    Util.log("Jetso", " Game call back SUCCESS");
                                    if (!isPush)
                                        DataBaseHelper.getInstance(context).updateGameStatus(game.getGame_id());
                                    game.setGamePlayed(true);
                                    setGameLayout(inflater, game.isMC(), true, game, isPush);
                                } else {
                                    if (status == 2) {
                                        try {
                                            String msg = response.getString("MSG");
                                            Util.showToast(context, msg);
                                            DataBaseHelper.getInstance(context).updateGameStatus(game.getGame_id());
                                            game.setGamePlayed(true);
                                            setGameLayout(inflater, game.isMC(), true, game, isPush);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }else if(status == 99){
                                        Util.showDialog(context, context.getString(R.string.d_login),context.getString(R.string.acess_error), false, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                                Intent intent = new Intent(context, LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        }, null);
                                    }
                                    Util.log("Jetso", " Game call back FAIL");
                                }
                            }
                        });
                    } else
                        Util.showDialog(context, null, context.getString(R.string.please_login), false, new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                            }
                        }, null);
                }
            }
        });
        footer.addView(v);
        return v;
    }

    /**
     * This footer holds only the terms button. It serves campaigns, played games and slide-to-use
     * coupons.
     */
    private View inflateCampaignFooter(LayoutInflater inflater, final RelativeLayout footer, final String term) {
        View v = inflater.inflate(R.layout.campaign_footer, null);
        RelativeLayout tc_btn = ButterKnife.findById(v, R.id.tc_btn);
        tc_btn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Bundle data = new Bundle();
                data.putString("tc", term);
                act.addFragment(MainActivity.FRAG_TNC, data);
            }
        });
        footer.addView(v);
        return v;
    }

    private View inflateDownloadCouponFooter(final LayoutInflater inflater, final RelativeLayout footer, final Coupon coupon, final boolean isPush) {
        View v = inflater.inflate(R.layout.coupon_footer_download, null);

        ButterKnife.findById(v, R.id.tc_btn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Bundle data = new Bundle();
                data.putString("tc", coupon.getTerm());
                act.addFragment(MainActivity.FRAG_TNC, data);
            }
        });

        ButterKnife.findById(v, R.id.download_button).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Only status 0 changes anything; other statuses give the user no feedback.
                APImodule.getInstance(context).DownloadCoupon(coupon, isPush, new OnApiCallBack() {
                    @Override public void ApiCallBack(int requestCode, int status, JSONObject response) {
                        if (status == 0) {
                            try {
                                // All three reads happen before any setter, so if COUPON or a key
                                // is missing, the coupon is left unchanged and not redrawn. On
                                // success, the server's coupon_id replaces the local one, and
                                // device_coupon_id is kept for the later redeem request.
                                JSONObject json = response.getJSONObject("COUPON");
                                String device_id = json.getString("device_coupon_id");
                                String coupon_id = json.getString("coupon_id");
                                coupon.setDevice_id(device_id);
                                coupon.setCollected(true);
                                coupon.setCoupon_id(coupon_id);
                                Util.showToast(context, context.getString(R.string.coupon_download_msg));
                                // After the redraw, the coupon has collected set, so
                                // setCouponLayout takes the collected branch.
                                setCouponLayout(inflater, coupon, isPush);
                            } catch (JSONException e) {}
                        }
                    }
                });
            }
        });

        footer.addView(v);
        return v;
    }

    private View inflateCollectedCouponFooter(LayoutInflater inflater, RelativeLayout footer, final Coupon coupon) {
        View v = inflater.inflate(R.layout.coupon_footer_collected, null);
        ButterKnife.findById(v, R.id.use_coupon).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Same date window as the slider. Here the barcode opens with false, where a
                // redeem with status 0 opens it with true.
                if (checkcouponDate(coupon.getStart_date(), coupon.getEnd_date()))
                    act.launchBarcodeActivity(false, coupon.getBarcode());
                else {
                    Util.showToast(context, getString(R.string.exp_coupon));
                }
            }
        });
        ButterKnife.findById(v, R.id.tc_btn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Bundle data = new Bundle();
                data.putString("tc", coupon.getTerm());
                act.addFragment(MainActivity.FRAG_TNC, data);
            }
        });
        footer.addView(v);
        return v;
    }

    private TextView inflateJetsoTitle(LinearLayout parentView, String title) {
        // Titles are 21 sp bold, while dates use the same helper at 17 sp.
        TextView view = inflateTextView(21, parentView, title);
        view.setTypeface(view.getTypeface(), Typeface.BOLD);
        return view;
    }

    private TextView inflateJetsoExpireDate(LinearLayout parentView, String expireDate,String startDate,boolean isCoupon) {
        if(!isCoupon){
            // Non-coupon items show the expiry label followed by the end date only; startDate is
            // ignored.
            return inflateTextView(17, parentView, context.getResources().getString(R.string.item_time_stamp)+" "+expireDate);
        }else{
            return inflateTextView(17, parentView, context.getResources().getString(R.string.item_time_stamp_form) + " "+startDate+" "+ getString(R.string.item_time_stamp_to)+" "+expireDate);
        }
    }

    private TextView inflateTextView(int sizeSp, LinearLayout parentView, String contentText) {
        TextView view = new TextView(context);
        view.setBackgroundColor(context.getResources().getColor(R.color.white));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(Util.getThemeColor(context, R.attr.text_normal));
        // This theme colour replaces the white background set above, so the white never shows.
        view.setBackgroundColor(Util.getThemeColor(context, R.attr.content));
        int padding = context.getResources().getDimensionPixelSize(R.dimen.news_content_left_right_padding);
        // There is no top padding, so each text view sits directly under the view above it, with
        // bottom padding as the gap.
        view.setPadding(padding, 0, padding, padding);
        view.setText(contentText);
        parentView.addView(view);
        return view;
    }

    /**
     * The window is inclusive at both ends and extended by one day past the parsed expiry. oneDay
     * is 3,600,000 × 24 = 86,400,000 ms, which fits in an int before widening. If the expiry
     * parses to E, any now from the start value up to E + 86,400,000 ms passes.
     */
    public boolean checkcouponDate(String start_date, String expire_date) {
        boolean valid = false;
        long oneDay = 3600000 * 24;
        long endTime = TimeUtility.getLongFromDateStringYYYY_MM_DD(expire_date) + oneDay;
        long startTime = TimeUtility.getLongFromDateStringYYYY_MM_DD(start_date);
        long now = TimeUtility.getCurrentLong();
        if (now >= startTime && now <= endTime)
            valid = true;
        return valid;
    }
    
    public void resetChoiceAnswer(){
        // reset MC and Long Answer to init status
        try {
            editText.setText("");
            editText.clearFocus();
        } catch (Exception e) {
            saved_adapter.setSelectedAnswer(-1);
            saved_adapter.notifyDataSetChanged();
        }
    }

}
