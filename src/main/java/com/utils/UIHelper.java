/*
 * Static helpers that start or finish Activities with slide animations from the shared resources:
 * starts use left_in and left_out, and finishes use right_out and right_in. Most overloads cast
 * the Context to Activity, so they expect an Activity. The overloads taking a Class build a new
 * Intent and store it in the public static field, which each such call overwrites.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.compat.R;

public class UIHelper {

	/**
	 * Holds the last Intent built by a Class-taking overload; the overloads that take an Intent
	 * leave it unchanged, since their parameter shadows this field.
	 */
	public static Intent intent = null;

	public static void jump(Context context, Intent intent) {

		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.left_in,
				R.anim.left_out);

	}

	public static void anim(Context context) {
		((Activity) context).overridePendingTransition(R.anim.left_in,
				R.anim.left_out);
	}

	public static void jump(Context context,
			Class<?> activity) {
		intent = new Intent(context, activity);
		// This is the only overload that sets FLAG_ACTIVITY_NEW_TASK on the Intent it builds.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.left_in,
				R.anim.left_out);
	}
	
	public static void jump(Context context, Class<?> activity,boolean anim) {
		intent = new Intent(context, activity);
		context.startActivity(intent);
		// The override comes right after the start so that it applies to that transition; with
		// anim false the platform's default transition is kept.
		if(anim)
		((Activity) context).overridePendingTransition(R.anim.left_in,
				R.anim.left_out);
	}

	public static void jumpForResult(Context context,
			Class<?> activity, int requstCode) {
		intent = new Intent(context, activity);
		((Activity) context).startActivityForResult(intent, requstCode);
		((Activity) context).overridePendingTransition(R.anim.left_in,
				R.anim.left_out);
	}
	
	public static void jumpForResult(Context context,
			Class<?> activity, int requstCode,boolean anim) {
		intent = new Intent(context, activity);
		((Activity) context).startActivityForResult(intent, requstCode);
		if(anim)
		((Activity) context).overridePendingTransition(R.anim.left_in,
				R.anim.left_out);
	}

	public static void jumpForResult(Context context, Intent intent,
			int requstCode) {
		((Activity) context).startActivityForResult(intent, requstCode);
		((Activity) context).overridePendingTransition(R.anim.left_in,
				R.anim.left_out);
	}
	
	
	public static void jumpForResult(Context context, Intent intent,
			int requstCode,boolean anim) {
		((Activity) context).startActivityForResult(intent, requstCode);
		if(anim)
		((Activity) context).overridePendingTransition(R.anim.left_in,
				R.anim.left_out);
	}

	public static void finish(Activity activity) {
		activity.finish();
		// overridePendingTransition is called after finish so that it applies to the closing
		// transition.
		activity.overridePendingTransition(R.anim.right_out, R.anim.right_in);
	}
	
	public static void finish(Context context) {
		((Activity)context).finish();
		((Activity)context)
				.overridePendingTransition(R.anim.right_out, R.anim.right_in);
	}

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param calss
	 *            跳到指定的activity
	 * @param in
	 *            进入的anim
	 * @param out
	 *            出去的anim
	 */
	public static void jump(Context context,
			Class<?> calss, int in, int out) {
		intent = new Intent(context, calss);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(in, out);
	}
}
