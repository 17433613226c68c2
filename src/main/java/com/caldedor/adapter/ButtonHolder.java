/*
 * Plain holder of five button references, with no behaviour of its own.
 */
package com.caldedor.adapter;

import android.widget.Button;

final class ButtonHolder {

	Button firstButton;
	Button secondButton;
	Button thirdButton;
	Button fourthButton;
	Button fifthButton;

}
