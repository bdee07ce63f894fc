/*
 * Lets a guide rate a customer after a scheduled service by showing the customer's name and
 * portrait from intent extras, collecting a star score, a price from a picker dialog and a list of
 * goods types from another screen, then sending them to the server. setupView writes into views
 * found by initViews, so initViews has to run first. Score, price and goods live in fields that
 * the listener and callback objects built with this activity share, and submitGrade sends nothing
 * until both a price and at least one goods type are set.
 */
package com.quaderia.mintour.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quaderia.mintour.R;
import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.model.User;
import com.quaderia.mintour.util.DialogUtil;
import com.quaderia.mintour.util.GuideApi;
import com.quaderia.mintour.widget.CircleImageView;
import com.quaderia.mintour.widget.PickerView;
import com.quaderia.mintour.widget.TitleBar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class GradeActivity extends BaseActivity implements View.OnClickListener{
    private User session;
    private CircleImageView avatarView;
    private RatingBar ratingBar;
    Button priceButton;
    private Button kindButton;
    private Button submitButton;
    private TextView nameText;
    private String customerName;
    private String customerPortrait;
    private int customerId;
    private int scheduleId;
    private GuideApi apiClient;
    /**
     * Star score, package-private so same-package helpers such as the listeners built with this
     * activity can write it; it starts at 5 in initViews and is truncated on submit.
     */
    float score;
    /**
     * Chosen price text; stays null until a selection is stored, and submitGrade refuses to send
     * while it is null.
     */
    String price ;
    /**
     * Goods types returned by GoodListActivity; onActivityResult replaces the whole list, and an
     * empty list blocks submission.
     */
    private ArrayList<String> selectedGoods = new ArrayList<String>();
    /**
     * Options handed to the picker each time the price dialog opens; created empty in setupView.
     */
    List<String> priceOptions;

    @Override
    public int getLayoutId() {
        return R.layout.activity_grade;
    }

    @Override
    public void initViews() {
        score = 5;
        nameText = (TextView) findViewById(R.id.tv_nick_activity_grade);
        avatarView = (CircleImageView) findViewById(R.id.civ_avatar_activity_grade);
        ratingBar = (RatingBar) findViewById(R.id.ratingbar_activity_grade);
        ratingBar.setOnRatingBarChangeListener(new GradeRatingListener(this));
        priceButton = (Button) findViewById(R.id.bt_select_price_activity_grade);
        // Starts disabled, so clicks can only reach showPricePicker once something enables it.
        priceButton.setEnabled(false);
        priceButton.setOnClickListener(this);
        kindButton = (Button) findViewById(R.id.btn_select_kind_activity_grade);
        kindButton.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.btn_sumbit);
        submitButton.setOnClickListener(this);
        TitleBar title = (TitleBar) findViewById(R.id.titlebar_activity_grade);
        title.setLeftText("取消");
        title.setTitleText("评分");
        title.setLeftButtonClickListener(new GradeBackClickListener(this));
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        priceOptions = new ArrayList<String>();
        session = MyApp.getInstance().getCurrentUser();
        apiClient = MyApp.getInstance().getGuideApi();
        // Assumes the launching intent carries extras; getInt yields 0 for a missing customer or
        // schedule id.
        customerName = getIntent().getExtras().getString("customer_name");
        customerPortrait = getIntent().getExtras().getString("customer_portrait");
        customerId = getIntent().getExtras().getInt("customer_id");
        scheduleId = getIntent().getExtras().getInt("schedule_id");
        if (customerName != null)
            this.nameText.setText(customerName);
        if (customerPortrait != null)
            Picasso.with(context)
                    .load(customerPortrait)
                    .placeholder(R.drawable.default_persion_small)
                    .error(R.drawable.default_persion_small)
                    .into(avatarView);
        // Asks the server for the consumption amounts; the callback is given this activity so it
        // can reach its fields.
        apiClient.getConsumptionAmounts(new GradePriceCallback(this));
    }

    @Override
    public void onClick(View v) {
        if (v == priceButton) {
            showPricePicker();
        }
        if (v == kindButton) {
            openGoodList();
        }
        if(v==submitButton){
            submitGrade();
        }
    }

    private void submitGrade(){
        // Cast truncates toward zero, so 4.5 stars is sent as 4.
        int scoreInt = (int)score;
        if (price != null && selectedGoods.size() > 0) {
            final ProgressDialog dialog = new ProgressDialog(context);
            dialog.setMessage("正在提交...");
            // Non-cancelable so the user can't back out mid-request; the dialog is passed to the
            // callback along with this activity.
            dialog.setCancelable(false);
            dialog.show();
            apiClient.evaluateCustomer(session.getUserId(), session.getSessionId(), customerId,scheduleId,scoreInt,price,selectedGoods, new GradeSubmitCallback(this,dialog));
        }else{
            // Price is checked first, so with neither chosen only the price message shows.
            if(price==null){
                showMessageDialog("您还没选择商品价格!");
            }else if(selectedGoods.size()==0){
                showMessageDialog("您还没选择商品类型!");
            }
        }
    }

    private void openGoodList(){
        Intent intent = new Intent(context,GoodListActivity.class);
        // Request code 0 is the one onActivityResult matches.
        startActivityForResult(intent,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or other results leave the previous goods selection untouched.
        if(requestCode==0&&resultCode==RESULT_OK){
            selectedGoods =  data.getStringArrayListExtra("good");
            if(selectedGoods.size()>0){
                kindButton.setText("已选择");
            }else{
                kindButton.setText("您还没选择商品类型!");
            }
        }
    }

    private void showPricePicker() {
        View dialogview = LayoutInflater.from(context).inflate(R.layout.dialog_price_picker, null);
        PickerView pv = (PickerView) dialogview.findViewById(R.id.pv_price_dialog);
        // A fresh picker listener per opening; the same object also goes to the confirm handler,
        // pairing the picked item with the OK button.
        GradePickerListener picker = new GradePickerListener(this);
        pv.setOnSelectListener(picker);
        pv.setData(priceOptions);
        DialogUtil.createCustomViewDialog(context, "选择价格", "确定", "取消", new GradeConfirmListener(this, picker), new GradeDismissListener(this), dialogview).show();
    }
}
