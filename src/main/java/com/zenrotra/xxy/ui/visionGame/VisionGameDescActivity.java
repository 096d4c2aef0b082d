/*
 * Shows the how-to-play page for one of seven vision games. onCreate sets the layout, prepares the
 * title bar, reads the game number from the launching intent and then fills a heading, a picture
 * and three text sections for that number. The number arrives as the int extra "index" and
 * defaults to 1 when absent; each value from 1 to 7 selects its own string and image resources.
 * Any other value leaves the views as the layout defines them. The game list screen passes the
 * game's position as this number.
 */
package com.zenrotra.xxy.ui.visionGame;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.ui.ProgressActivity;

/**
 * 
 * 视力游戏的描述
 * 
 */
public class VisionGameDescActivity extends ProgressActivity {
	/**
	 * Title-bar back control; tapping it closes this screen.
	 */
	private View back;
	private TextView title;
	private Context mContext;

	
	private TextView game_desc_title;
	private ImageView game_desc_image;
	private TextView game_desc_suitable_crowd_content;
	private TextView game_desc_description_content;
	private TextView game_desc_play_suggest_content;
	
	/**
	 * Game number, 1 to 7; starts at 1 so a missing intent still shows the first game.
	 */
	private int index = 1;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initTitle and initView look up views by id, otherwise
		// findViewById returns null.
		setContentView(R.layout.vision_game_desc_activity);
		mContext = this;
		
		initTitle();
		if(getIntent() != null){
			// The key matches the one the game list puts in its intent; a value outside 1 to 7
			// reaches the default branch.
			index = getIntent().getIntExtra("index", 1);
		}
		
		// Runs after index is read because the switch in initView depends on it.
		initView();

	}

	private void initTitle() {
		back = findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title_txt);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The heading text is fixed and does not change with the game number.
		title.setText("游戏玩法/使用说明");
	}
	
	
	/**
	 * 初始化view
	 */
	private void initView() {
		// These five views are the only ones the switch below fills.
		game_desc_title = (TextView)findViewById(R.id.game_desc_title);
		game_desc_image = (ImageView)findViewById(R.id.game_desc_image);
		game_desc_suitable_crowd_content = (TextView)findViewById(R.id.game_desc_suitable_crowd_content);
		game_desc_description_content = (TextView)findViewById(R.id.game_desc_description_content);
		game_desc_play_suggest_content = (TextView)findViewById(R.id.game_desc_play_suggest_content);
		
		// Each case sets the same five views from resources named by the game's number word, so a
		// new game needs a new case here and its matching resources.
		switch (index) {
		case 1:
			game_desc_title.setText(getResources().getString(R.string.vision_game_desc_title_one));
			game_desc_image.setImageResource(R.mipmap.vision_game_desc_image_one);
			game_desc_suitable_crowd_content.setText(getResources().getString(R.string.vision_game_desc_content_one_suitable_crowd));
			game_desc_description_content.setText(getResources().getString(R.string.vision_game_desc_content_one_descrition));
			game_desc_play_suggest_content.setText(getResources().getString(R.string.vision_game_desc_content_one_play_suggest));

			break;
		// Same five assignments as case 1, using the second game's resources.
		case 2:
			game_desc_title.setText(getResources().getString(R.string.vision_game_desc_title_two));
			game_desc_image.setImageResource(R.mipmap.vision_game_desc_image_two);
			game_desc_suitable_crowd_content.setText(getResources().getString(R.string.vision_game_desc_content_two_suitable_crowd));
			game_desc_description_content.setText(getResources().getString(R.string.vision_game_desc_content_two_descrition));
			game_desc_play_suggest_content.setText(getResources().getString(R.string.vision_game_desc_content_two_play_suggest));
			break;
		case 3:
			game_desc_title.setText(getResources().getString(R.string.vision_game_desc_title_three));
			game_desc_image.setImageResource(R.mipmap.vision_game_desc_image_three);
			game_desc_suitable_crowd_content.setText(getResources().getString(R.string.vision_game_desc_content_three_suitable_crowd));
			game_desc_description_content.setText(getResources().getString(R.string.vision_game_desc_content_three_descrition));
			game_desc_play_suggest_content.setText(getResources().getString(R.string.vision_game_desc_content_three_play_suggest));
			break;
		case 4:
			game_desc_title.setText(getResources().getString(R.string.vision_game_desc_title_four));
			game_desc_image.setImageResource(R.mipmap.vision_game_desc_image_four);
			game_desc_suitable_crowd_content.setText(getResources().getString(R.string.vision_game_desc_content_four_suitable_crowd));
			game_desc_description_content.setText(getResources().getString(R.string.vision_game_desc_content_four_descrition));
			game_desc_play_suggest_content.setText(getResources().getString(R.string.vision_game_desc_content_four_play_suggest));
			break;
		// Cases 5 to 7 follow the same pattern with their own resources.
		case 5:
			game_desc_title.setText(getResources().getString(R.string.vision_game_desc_title_five));
			game_desc_image.setImageResource(R.mipmap.vision_game_desc_image_five);
			game_desc_suitable_crowd_content.setText(getResources().getString(R.string.vision_game_desc_content_five_suitable_crowd));
			game_desc_description_content.setText(getResources().getString(R.string.vision_game_desc_content_five_descrition));
			game_desc_play_suggest_content.setText(getResources().getString(R.string.vision_game_desc_content_five_play_suggest));
			break;
		case 6:
			game_desc_title.setText(getResources().getString(R.string.vision_game_desc_title_six));
			game_desc_image.setImageResource(R.mipmap.vision_game_desc_image_six);
			game_desc_suitable_crowd_content.setText(getResources().getString(R.string.vision_game_desc_content_six_suitable_crowd));
			game_desc_description_content.setText(getResources().getString(R.string.vision_game_desc_content_six_descrition));
			game_desc_play_suggest_content.setText(getResources().getString(R.string.vision_game_desc_content_six_play_suggest));
			break;
		case 7:
			game_desc_title.setText(getResources().getString(R.string.vision_game_desc_title_seven));
			game_desc_image.setImageResource(R.mipmap.vision_game_desc_image_seven);
			game_desc_suitable_crowd_content.setText(getResources().getString(R.string.vision_game_desc_content_seven_suitable_crowd));
			game_desc_description_content.setText(getResources().getString(R.string.vision_game_desc_content_seven_descrition));
			game_desc_play_suggest_content.setText(getResources().getString(R.string.vision_game_desc_content_seven_play_suggest));
			break;

		// Unknown numbers change nothing, leaving the layout's own content on screen.
		default:
			break;
		}
	}

}
