/*
 * Checks the family group screen reached from the personal centre. The test first creates three
 * users on the stub server, links them as parent and child, posts one eye score and saves the
 * middle user as logged in. It then steps through the group screen's member view, the switch to
 * the other member, the record screen it opens, and unbinding. Most checks wait on text views,
 * because the member data loads asynchronously.
 */
package com.zenrotra.xxy.family;

import android.content.Intent;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.TestSupport;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.ui.login.FamilyGroupActivity;
import com.zenrotra.xxy.ui.login.PersonalCenterActivity;
import com.zenrotra.xxy.ui.record.FriendRecordActivity;
import com.zenrotra.xxy.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.zenrotra.xxy.TestSupport.post;
import static com.zenrotra.xxy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FamilyGroupTest {

	/** My group from the personal centre: each member with kind and score, their records, unbinding one. */
	@Test
	public void showsOpensAndUnbindsFamilyMembers() {
		TestSupport.startServer();
		UserInfo me = Family.newUser("妈妈");
		UserInfo child = Family.newUser("小红");
		UserInfo grandpa = Family.newUser("爷爷");
		// "1" makes me the child's parent.
		Family.relate(me, child, "1");
		// Grandpa is my parent, so the group holds one child and one parent.
		Family.relate(grandpa, me, "1");
		// Only the child gets an eye score; grandpa has none.
		post("/cms/illfeel/addEyeSightScore", "uid", child.getUid(), "score", "5.0");
		SharedPreferencesUtil.putUserInfo(RuntimeEnvironment.getApplication(), me);

		PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		centre.findViewById(R.id.personalcenter_group_btn).performClick();
		// The button's response opens the group screen asynchronously, so the test waits for a
		// started intent.
		waitFor(() -> shadowOf(centre).peekNextStartedActivity() != null);
		final FamilyGroupActivity group = Robolectric.buildActivity(FamilyGroupActivity.class,
				shadowOf(centre).getNextStartedActivity()).setup().get();
		// Waiting on the total score makes sure the first member, the child, has loaded before the
		// other fields are read.
		waitFor(() -> "20".equals(text(group, R.id.familygroup_all_score)));
		assertEquals("小红", text(group, R.id.familygroup_nickname_txt));
		// The kind label follows the direction of the relation: the child shows the child label.
		assertEquals("孩子", text(group, R.id.familygroup_family_kind_txt));

		// Switches to the other member, grandpa, who shows the parent label.
		group.findViewById(R.id.familygroup_other_friend).performClick();
		assertEquals("爷爷", text(group, R.id.familygroup_nickname_txt));
		assertEquals("家长", text(group, R.id.familygroup_family_kind_txt));
		// With no score uploaded, grandpa's total reads "0".
		waitFor(() -> "0".equals(text(group, R.id.familygroup_all_score)));
		group.findViewById(R.id.familygroup_eyes_state).performClick();
		Intent records = shadowOf(group).getNextStartedActivity();
		assertEquals(FriendRecordActivity.class.getName(), records.getComponent().getClassName());
		// The record screen gets the whole member list plus a position, and the entry at that
		// position must be the member on screen.
		assertEquals("爷爷", ((List<UserInfo>) records.getSerializableExtra("friendList"))
				.get(records.getIntExtra("position", -1)).getNickName());

		// Unbinding grandpa shows a success toast, turns the view back to the child and removes
		// grandpa from my relations on the server.
		group.findViewById(R.id.familygroup_unbind_relate).performClick();
		waitFor(() -> "解除关联成功...".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("小红", text(group, R.id.familygroup_nickname_txt));
		assertFalse(post("/cms/apiuser/getRelationList", "uid", me.getUid()).contains(grandpa.getUid()));
		// Unbinding the last member leaves nothing to show, and the screen finishes.
		group.findViewById(R.id.familygroup_unbind_relate).performClick();
		waitFor(() -> group.isFinishing());
	}

	/**
	 * Reads a TextView's text as a String so it can be compared with equals.
	 */
	private static String text(FamilyGroupActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
