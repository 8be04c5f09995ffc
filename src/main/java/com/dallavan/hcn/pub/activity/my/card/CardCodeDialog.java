/*
 * A titleless dialog built entirely in its constructor. The layout is set first, so the number and
 * both bitmaps can be bound to its views before show.
 */
package com.dallavan.hcn.pub.activity.my.card;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallavan.hcn.pub.R;

/**
 * Shows a card number with its barcode and 2D code; touching outside closes it.
 */
public class CardCodeDialog extends Dialog {

	public CardCodeDialog(Context context, String number, Bitmap barcode, Bitmap code2d, Object unused) {
		super(context);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_card_code);
		setCanceledOnTouchOutside(true);
		((TextView) findViewById(R.id.tv_number)).setText(number);
		((ImageView) findViewById(R.id.iv_barcode)).setImageBitmap(barcode);
		((ImageView) findViewById(R.id.iv_code2d)).setImageBitmap(code2d);
	}
}
