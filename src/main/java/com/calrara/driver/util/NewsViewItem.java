/*
 * Holds the view arrays of the news page and the layout ids to fill them from. These are four
 * section titles and subtitles, plus a text view and an image view for each of four items in the
 * notes, tips, line and equip sections. Each view array runs parallel to the id array beside it,
 * so slot k pairs with id k, and the views start null. There is no shared instance here, so each
 * new object has its own arrays.
 */
package com.calrara.driver.util;

import android.widget.ImageView;
import android.widget.TextView;

import com.calrara.driver.R;

/**
 * Views and ids of the news page: four sections (notes, tips, line, equip) with four items each.
 * Section titles are in section order: notes, tips, line, equip.
 */
public class NewsViewItem {
	/**
	 * Declared before the arrays so they are sized 4 and not the default 0.
	 */
	public int viewNum = 4;

	public TextView[] title = new TextView[viewNum];
	public int[] titleid = { R.id.news_notes_title_tv, R.id.news_tips_title_tv,
			R.id.news_line_title_tv, R.id.news_equip_title_tv };
	public TextView[] subtitle = new TextView[viewNum];
	public int[] subtitleid = { R.id.news_notes_subtitle_tv,
			R.id.news_tips_subtitle_tv, R.id.news_line_subtitle_tv,
			R.id.news_equip_subtitle_tv };

	public TextView[] notes = new TextView[viewNum];
	public int[] notesid = { R.id.news_notes_tv1, R.id.news_notes_tv2,
			R.id.news_notes_tv3, R.id.news_notes_tv4 };
	public ImageView[] notesiv = new ImageView[viewNum];
	public int[] notesidiv = { R.id.news_notes_iv1, R.id.news_notes_iv2,
			R.id.news_notes_iv3, R.id.news_notes_iv4 };

	public TextView[] tips = new TextView[viewNum];
	public int[] tipsid = { R.id.news_tips_tv1, R.id.news_tips_tv2,
			R.id.news_tips_tv3, R.id.news_tips_tv4 };
	public ImageView[] tipsiv = new ImageView[viewNum];
	public int[] tipsidiv = { R.id.news_tips_iv1, R.id.news_tips_iv2,
			R.id.news_tips_iv3, R.id.news_tips_iv4 };

	public TextView[] line = new TextView[viewNum];
	public int[] lineid = { R.id.news_line_tv1, R.id.news_line_tv2,
			R.id.news_line_tv3, R.id.news_line_tv4 };
	public ImageView[] lineiv = new ImageView[viewNum];
	public int[] lineidiv = { R.id.news_line_iv1, R.id.news_line_iv2,
			R.id.news_line_iv3, R.id.news_line_iv4 };

	public TextView[] equip = new TextView[viewNum];
	public int[] equipid = { R.id.news_equip_tv1, R.id.news_equip_tv2,
			R.id.news_equip_tv3, R.id.news_equip_tv4 };
	public ImageView[] equipiv = new ImageView[viewNum];
	public int[] equipidiv = { R.id.news_equip_iv1, R.id.news_equip_iv2,
			R.id.news_equip_iv3, R.id.news_equip_iv4 };
}
