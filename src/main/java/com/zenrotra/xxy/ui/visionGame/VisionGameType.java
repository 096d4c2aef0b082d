/*
 * Shows a menu of seven games, each with a row that opens the game page and a description view
 * that opens its explanation. onCreate inflates the layout, sets up the title bar through
 * initTitle, then looks up all fourteen clickable views and registers the activity itself as their
 * listener. onClick routes by view id. A row click starts WebViewActivity with the game's page
 * address in the "url" extra. A description click starts VisionGameDescActivity with an "index"
 * extra from 1 to 7.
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
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.ui.webview.WebViewActivity;

/**
 * The activity is its own click listener, so every game row and description view goes through the
 * single onClick switch below.
 */
public class VisionGameType extends ProgressActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title;

    /**
     * One clickable row per game; clicking a row opens that game's page in WebViewActivity.
     */
    private LinearLayout game_one_line;
    private LinearLayout game_two_line;
    private LinearLayout game_three_line;
    private LinearLayout game_four_line;
    private LinearLayout game_five_line;
    private LinearLayout game_six_line;
    private LinearLayout game_seven_line;

    /**
     * One description view per game, in the same order as the rows; that position is the index
     * sent to the description screen.
     */
    private TextView game_desc_one;
    private TextView game_desc_two;
    private TextView game_desc_three;
    private TextView game_desc_four;
    private TextView game_desc_five;
    private TextView game_desc_six;
    private TextView game_desc_seven;

    /**
     * Context used to build every intent in onClick; it is assigned in onCreate before any
     * listener is registered, so it is never null when a click arrives.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vision_game_type_activity);
        mContext = this;

        // initTitle has to run after setContentView, because it looks up the back and title views
        // in the layout that call inflates.
        initTitle();
        // Each lookup expects the layout to declare this id; if one is absent, the field stays
        // null and its setOnClickListener call below throws.
        game_one_line = findViewById(R.id.game_one_line);
        game_two_line = findViewById(R.id.game_two_line);
        game_three_line = findViewById(R.id.game_three_line);
        game_four_line = findViewById(R.id.game_four_line);
        game_five_line = findViewById(R.id.game_five_line);
        game_six_line = findViewById(R.id.game_six_line);
        game_seven_line = findViewById(R.id.game_seven_line);
        game_desc_one = findViewById(R.id.game_desc_one);
        game_desc_two = findViewById(R.id.game_desc_two);
        game_desc_three = findViewById(R.id.game_desc_three);
        game_desc_four = findViewById(R.id.game_desc_four);
        game_desc_five = findViewById(R.id.game_desc_five);
        game_desc_six = findViewById(R.id.game_desc_six);
        game_desc_seven = findViewById(R.id.game_desc_seven);

        // Adding a game takes four changes: a row, a description view, a registration here, and a
        // matching pair of cases in onClick.
        game_one_line.setOnClickListener(this);
        game_two_line.setOnClickListener(this);
        game_three_line.setOnClickListener(this);
        game_four_line.setOnClickListener(this);
        game_five_line.setOnClickListener(this);
        game_six_line.setOnClickListener(this);
        game_seven_line.setOnClickListener(this);
        game_desc_one.setOnClickListener(this);
        game_desc_two.setOnClickListener(this);
        game_desc_three.setOnClickListener(this);
        game_desc_four.setOnClickListener(this);
        game_desc_five.setOnClickListener(this);
        game_desc_six.setOnClickListener(this);
        game_desc_seven.setOnClickListener(this);
    }


    /**
     * Wires the title bar: the back arrow gets its own listener, separate from onClick, and the
     * title text is replaced with a fixed string.
     */
    private void initTitle() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title_txt);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen, which returns the user to whichever screen started it.
                finish();
            }
        });
        title.setText("视力游戏");
    }

    @Override
    public void onClick(View view) {
        // Every case builds a new explicit intent. Row ids put a page address under the "url" key,
        // and description ids put an int under the "index" key.
        switch (view.getId()) {
            case R.id.game_one_line:
                // All seven game pages share one server and path prefix; they differ only in the
                // folder name before index.html.
                String urlOne = "http://203.0.113.10:8080/eyehelper/static/game/xiongchumo/index.html";
                Intent intent1 = new Intent(mContext, WebViewActivity.class);
                intent1.putExtra("url", urlOne);
                startActivity(intent1);
                break;
            case R.id.game_desc_one:
                Intent descIntent1 = new Intent(mContext, VisionGameDescActivity.class);
                // The index is 1-based and follows the row order. The first game sends 1 and the
                // seventh sends 7, so the values sent range from 1 to 7.
                descIntent1.putExtra("index", 1);
                startActivity(descIntent1);
                break;
            case R.id.game_two_line:
                String urlTwo = "http://203.0.113.10:8080/eyehelper/static/game/yibihua/index.html";
                Intent intent2 = new Intent(mContext, WebViewActivity.class);
                intent2.putExtra("url", urlTwo);
                startActivity(intent2);
                break;
            case R.id.game_desc_two:
                Intent descIntent2 = new Intent(mContext, VisionGameDescActivity.class);
                descIntent2.putExtra("index", 2);
                startActivity(descIntent2);
                break;
            case R.id.game_three_line:
                String urlThree = "http://203.0.113.10:8080/eyehelper/static/game/taiqiu/index.html";
                Intent intent3 = new Intent(mContext, WebViewActivity.class);
                intent3.putExtra("url", urlThree);
                startActivity(intent3);
                break;
            case R.id.game_desc_three:
                Intent descIntent3 = new Intent(mContext, VisionGameDescActivity.class);
                descIntent3.putExtra("index", 3);
                startActivity(descIntent3);
                break;
            case R.id.game_four_line:
                String urlFour = "http://203.0.113.10:8080/eyehelper/static/game/cbtm/index.html";
                Intent intent4 = new Intent(mContext, WebViewActivity.class);
                intent4.putExtra("url", urlFour);
                startActivity(intent4);
                break;
            case R.id.game_desc_four:
                Intent descIntent4 = new Intent(mContext, VisionGameDescActivity.class);
                descIntent4.putExtra("index", 4);
                startActivity(descIntent4);
                break;
            case R.id.game_five_line:
                String urlFive = "http://203.0.113.10:8080/eyehelper/static/game/sss/index.html";
                Intent intent5 = new Intent(mContext, WebViewActivity.class);
                intent5.putExtra("url", urlFive);
                startActivity(intent5);
                break;
            case R.id.game_desc_five:
                Intent descIntent5 = new Intent(mContext, VisionGameDescActivity.class);
                descIntent5.putExtra("index", 5);
                startActivity(descIntent5);
                break;
            case R.id.game_six_line:
                String urlSix = "http://203.0.113.10:8080/eyehelper/static/game/wgq2/index.html";
                Intent intent6 = new Intent(mContext, WebViewActivity.class);
                intent6.putExtra("url", urlSix);
                startActivity(intent6);
                break;
            case R.id.game_desc_six:
                Intent descIntent6 = new Intent(mContext, VisionGameDescActivity.class);
                descIntent6.putExtra("index", 6);
                startActivity(descIntent6);
                break;
            case R.id.game_seven_line:
                String urlSeven = "http://203.0.113.10:8080/eyehelper/static/game/xzdsg/index.html";
                Intent intent7 = new Intent(mContext, WebViewActivity.class);
                intent7.putExtra("url", urlSeven);
                startActivity(intent7);
                break;
            case R.id.game_desc_seven:
                Intent descIntent7 = new Intent(mContext, VisionGameDescActivity.class);
                descIntent7.putExtra("index", 7);
                startActivity(descIntent7);
                break;
            // The back arrow has its own listener and never reaches this switch; any other
            // unmatched id does nothing.
            default:
                break;
        }
    }
}
