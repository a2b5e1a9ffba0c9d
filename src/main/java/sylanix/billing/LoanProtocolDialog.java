/*
 * Shows a loan protocol page in a WebView inside a styled dialog with a title and one confirm
 * button, and reports the user's choice through DialogResultListener. onCreate looks up the views
 * by resource name, then loads the URL and hides the loading view once the page finishes or fails.
 * The confirm button reports true; Back or gamepad B reports false. D-pad up and down keys are
 * also passed to the WebView, so the page scrolls while focus stays on the button.
 */
package sylanix.billing;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.a.c.result.DepositInfo;

public final class LoanProtocolDialog extends Dialog implements View.OnClickListener {

	private TextView titleView;
	private LinearLayout loadingView;
	private Button confirmButton;
	private WebView protocolWebView;
	private Context context;
	private DialogResultListener listener;
	private String protocolUrl;
	private String title;
	private String confirmText;
	/**
	 * resultCode and consumeResult are set only through setResult; nothing in this class reads
	 * them.
	 */
	protected int resultCode = 0;
	protected DepositInfo consumeResult = null;

	public LoanProtocolDialog(Context context, DialogResultListener listener, 
			String protocolUrl, String title, String confirmText) {
		// The theme is the style resource named "baodianPayDialog", resolved by name at runtime.
		super(context, ResourceUtils.getResourceId(context, "baodianPayDialog", "style"));
		this.context = context;
		this.listener = listener;
		this.protocolUrl = protocolUrl;
		this.title = title;
		this.confirmText = confirmText;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getResourceId(context, "ali_de_bd_loan_protocol", "layout"));
		
		confirmButton = (Button) findViewById(ResourceUtils.getResourceId(context, "ali_de_bd_consume_loan_confirm", "id"));
		confirmButton.setText(this.confirmText);
		confirmButton.setOnClickListener(this);
		confirmButton.setOnFocusChangeListener(new NormalButtonFocusListener(confirmButton, getContext()));
		// Focus starts on the confirm button, which is why dispatchKeyEvent forwards key events to
		// the WebView.
		confirmButton.requestFocus();
		
		titleView = (TextView) findViewById(ResourceUtils.getResourceId(context, "ali_de_bd_protocol_title", "id"));
		titleView.setText(this.title);
		
		protocolWebView = (WebView) findViewById(ResourceUtils.getResourceId(context, "ali_de_bd_loan_protocol_wv", "id"));
		loadingView = (LinearLayout) findViewById(ResourceUtils.getResourceId(context, "ali_de_bd_loan_loading_view_ll", "id"));
		
		WebSettings webSettings = protocolWebView.getSettings();
		protocolWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// JavaScript is enabled and network images are allowed for the protocol page; zoom
		// controls are off.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setBlockNetworkImage(false);
		protocolWebView.setWebViewClient(new WebViewClient() {
			@Override
			public final void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public final void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadingView.setVisibility(View.GONE);
			}

			@Override
			public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Hiding the loading view on error as well keeps it from staying up when the page
				// cannot load.
				loadingView.setVisibility(View.GONE);
			}
		});
		protocolWebView.loadUrl(protocolUrl);
	}
	
	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		boolean consumed = false;
		// Only key-down events for up and down without Alt are sent to the WebView. The dialog
		// still handles every event, and the result is true if either side consumed it.
		if(event.getAction() == KeyEvent.ACTION_DOWN) {
			switch(event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP:
				if(!event.isAltPressed()) {
					consumed = protocolWebView.dispatchKeyEvent(event);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if(!event.isAltPressed()) {
					consumed = protocolWebView.dispatchKeyEvent(event);
				}
				break;
			}
		}
		return super.dispatchKeyEvent(event) || consumed;
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_BUTTON_B:
			// Without a listener the dialog is not dismissed here; the key still goes to the
			// superclass.
			if(listener != null) {
				dismiss();
				listener.onResult(false);
			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public final void onClick(View v) {
		// Unlike Back, a click dismisses the dialog even when no listener is set.
		if(listener!=null){
			listener.onResult(true);
		}
		dismiss();
	}
	
	@Override
	protected final void onStart() {
		super.onStart();
	}

	public final void setResult(int resultCode, DepositInfo consumeResult) {
		this.resultCode = resultCode;
		this.consumeResult = consumeResult;
	}

	@Override
	protected final void onStop() {
		super.onStop();
	}
	
	public static interface DialogResultListener {
		public void onResult(boolean success);
	}
	
}
