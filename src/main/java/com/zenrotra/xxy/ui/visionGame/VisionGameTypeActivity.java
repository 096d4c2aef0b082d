/*
 * Lists seven vision games and lets the user either play one or read about it. onCreate binds a
 * row and a description label for each game and registers this activity as the click handler of
 * all fourteen views, so those taps come to onClick, which picks the action by view id. A row tap
 * opens WebViewActivity marked as a game, with the address looked up by the game's name in
 * ConstantsValues.VisonGame.gameMap. A description tap opens VisionGameDescActivity with the
 * game's number from 1 to 7. The title bar's back arrow has its own listener and closes the
 * screen.
 */
package com.zenrotra.xxy.ui.visionGame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.common.ConstantsValues;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.ui.webview.WebViewActivity;

/**
 * 视力游戏
 */
public class VisionGameTypeActivity extends ProgressActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title;
    /**
     * Used as the source context for every intent built in onClick.
     */
    private Context mContext;

    /**
     * Description labels; each opens the how-to page for the game with the same number.
     */
    private TextView game_desc_one;
    private TextView game_desc_two;
    private TextView game_desc_three;
    private TextView game_desc_four;
    private TextView game_desc_five;
    private TextView game_desc_six;
    private TextView game_desc_seven;
    /**
     * Rows that launch the games themselves in WebViewActivity.
     */
    private LinearLayout game_one_line;
    private LinearLayout game_two_line;
    private LinearLayout game_three_line;
    private LinearLayout game_four_line;
    private LinearLayout game_five_line;
    private LinearLayout game_six_line;
    private LinearLayout game_seven_line;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, otherwise they return null.
        setContentView(R.layout.vision_game_type_activity);
        mContext = this;

        initTitle();

        game_one_line = (LinearLayout) findViewById(R.id.game_one_line);
        game_two_line = (LinearLayout) findViewById(R.id.game_two_line);
        game_three_line = (LinearLayout) findViewById(R.id.game_three_line);
        game_four_line = (LinearLayout) findViewById(R.id.game_four_line);
        game_five_line = (LinearLayout) findViewById(R.id.game_five_line);
        game_six_line = (LinearLayout) findViewById(R.id.game_six_line);
        game_seven_line = (LinearLayout) findViewById(R.id.game_seven_line);

        game_desc_one = (TextView) findViewById(R.id.game_desc_one);
        game_desc_two = (TextView) findViewById(R.id.game_desc_two);
        game_desc_three = (TextView) findViewById(R.id.game_desc_three);
        game_desc_four = (TextView) findViewById(R.id.game_desc_four);
        game_desc_five = (TextView) findViewById(R.id.game_desc_five);
        game_desc_six = (TextView) findViewById(R.id.game_desc_six);
        game_desc_seven = (TextView) findViewById(R.id.game_desc_seven);
        // All rows share this activity as their listener; onClick tells them apart by id.
        game_one_line.setOnClickListener(this);
        game_two_line.setOnClickListener(this);
        game_three_line.setOnClickListener(this);
        game_four_line.setOnClickListener(this);
        game_five_line.setOnClickListener(this);
        game_six_line.setOnClickListener(this);
        game_seven_line.setOnClickListener(this);

        // The labels share the same listener, so each id needs its own case in onClick.
        game_desc_one.setOnClickListener(this);
        game_desc_two.setOnClickListener(this);
        game_desc_three.setOnClickListener(this);
        game_desc_four.setOnClickListener(this);
        game_desc_five.setOnClickListener(this);
        game_desc_six.setOnClickListener(this);
        game_desc_seven.setOnClickListener(this);
    }

    private void initTitle() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title_txt);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Fixed screen title shown in the title bar.
        title.setText("护眼训练");
    }

    @Override
    public void onClick(View v) {
        // The switch has no default branch, so an id not listed here is ignored.
        switch (v.getId()) {
            case R.id.game_one_line:
                Intent game_one_line_intent = new Intent(mContext, WebViewActivity.class);
                // WebViewActivity receives isGame and url; the name passed to gameMap must be the
                // exact key stored there to get this game's address.
                game_one_line_intent.putExtra("isGame", true);
                game_one_line_intent.putExtra("url", ConstantsValues.VisonGame.gameMap.get("熊来了"));
                startActivity(game_one_line_intent);
                break;

            case R.id.game_desc_one:
                Intent game_one_desc_intent = new Intent(mContext, VisionGameDescActivity.class);
                // The number must match the case in VisionGameDescActivity.initView holding this
                // game's texts, here 1 for the first game; a wrong number shows another game's
                // description.
                game_one_desc_intent.putExtra("index", 1);
                startActivity(game_one_desc_intent);
                break;

            // Second game: same launch as the first, with its own name key.
            case R.id.game_two_line:
                Intent game_two_line_intent = new Intent(mContext, WebViewActivity.class);
                game_two_line_intent.putExtra("isGame", true);
                game_two_line_intent.putExtra("url", ConstantsValues.VisonGame.gameMap.get("一笔画"));
                startActivity(game_two_line_intent);
                break;

            // Number 2 pairs with the second row, matching case 2 on the description screen.
            case R.id.game_desc_two:
                Intent game_two_desc_intent = new Intent(mContext, VisionGameDescActivity.class);
                game_two_desc_intent.putExtra("index", 2);
                startActivity(game_two_desc_intent);
                break;

            case R.id.game_three_line:
                Intent game_three_line_intent = new Intent(mContext, WebViewActivity.class);
                game_three_line_intent.putExtra("isGame", true);
                game_three_line_intent.putExtra("url", ConstantsValues.VisonGame.gameMap.get("台球"));
                startActivity(game_three_line_intent);
                break;

            case R.id.game_desc_three:
                Intent game_three_desc_intent = new Intent(mContext, VisionGameDescActivity.class);
                game_three_desc_intent.putExtra("index", 3);
                startActivity(game_three_desc_intent);
                break;

            // Fourth to seventh games repeat the row pattern, each with its own gameMap key.
            case R.id.game_four_line:
                Intent game_four_line_intent = new Intent(mContext, WebViewActivity.class);
                game_four_line_intent.putExtra("isGame", true);
                game_four_line_intent.putExtra("url", ConstantsValues.VisonGame.gameMap.get("戳爆他们"));
                startActivity(game_four_line_intent);
                break;

            // Description numbers keep rising with row position, here 4.
            case R.id.game_desc_four:
                Intent game_four_desc_intent = new Intent(mContext, VisionGameDescActivity.class);
                game_four_desc_intent.putExtra("index", 4);
                startActivity(game_four_desc_intent);
                break;

            case R.id.game_five_line:
                Intent game_five_line_intent = new Intent(mContext, WebViewActivity.class);
                game_five_line_intent.putExtra("isGame", true);
                game_five_line_intent.putExtra("url", ConstantsValues.VisonGame.gameMap.get("神射手"));
                startActivity(game_five_line_intent);
                break;

            case R.id.game_desc_five:
                Intent game_five_desc_intent = new Intent(mContext, VisionGameDescActivity.class);
                game_five_desc_intent.putExtra("index", 5);
                startActivity(game_five_desc_intent);
                break;

            case R.id.game_six_line:
                Intent game_six_line_intent = new Intent(mContext, WebViewActivity.class);
                game_six_line_intent.putExtra("isGame", true);
                game_six_line_intent.putExtra("url", ConstantsValues.VisonGame.gameMap.get("围个球"));
                startActivity(game_six_line_intent);
                break;

            case R.id.game_desc_six:
                Intent game_six_desc_intent = new Intent(mContext, VisionGameDescActivity.class);
                game_six_desc_intent.putExtra("index", 6);
                startActivity(game_six_desc_intent);
                break;

            case R.id.game_seven_line:
                Intent game_seven_line_intent = new Intent(mContext, WebViewActivity.class);
                game_seven_line_intent.putExtra("isGame", true);
                game_seven_line_intent.putExtra("url", ConstantsValues.VisonGame.gameMap.get("寻找单身狗"));
                startActivity(game_seven_line_intent);
                break;

            // Last description, number 7, the highest case VisionGameDescActivity handles.
            case R.id.game_desc_seven:
                Intent game_seven_desc_intent = new Intent(mContext, VisionGameDescActivity.class);
                game_seven_desc_intent.putExtra("index", 7);
                startActivity(game_seven_desc_intent);
                break;
        }
    }
}
