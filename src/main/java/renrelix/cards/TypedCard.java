package renrelix.cards;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.duapps.ad.DuNativeAd;
import com.renrelix.fsdk.R;
import com.renrelix.fsdk.ad.ui.FloatCard;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.provider.MarkProvider;

import renrelix.util.ContactUtils;
import renrelix.util.PrefsUtils;

/**
 * The plain card of a type (layout renrelix_card): the host's app label, who the number is, the
 * ad when one is set, and the close and block buttons. info and ad are set before onCreate.
 */
public class TypedCard extends FloatCard {
    public int type;
    public PhoneNumberInfo info;
    public DuNativeAd ad;
    private View view;

    public TypedCard(int type) {
        this.type = type;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onCreate() {
        view = View.inflate(contextRef.get(), R.layout.renrelix_card, null);
        initContent(view);
        initActions(view);
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onStateChanged(int state) {
    }

    // empty text leaves the layout's own in place
    private static void setText(View view, int id, String text) {
        if (!TextUtils.isEmpty(text)) {
            ((TextView) view.findViewById(id)).setText(text);
        }
    }

    @Override
    protected void initContent(View view) {
        SharedPreferences preferences = PrefsUtils.getPreferences();
        if (preferences != null) {
            setText(view, R.id.app_label, preferences.getString("display_app_label", null));
        }
        if (info != null) {
            setText(view, R.id.title, TextUtils.isEmpty(info.name) ? info.number : info.name);
            setText(view, R.id.message, TextUtils.isEmpty(info.tag) ? info.location : info.tag);
        }
        if (ad != null) {
            setText(view, R.id.ad_title, ad.getTitle());
            setText(view, R.id.ad_text, ad.getShortDesc());
            setText(view, R.id.ad_action, ad.getCallToAction());
            view.findViewById(R.id.ad).setVisibility(View.VISIBLE);
        }
    }

    // a known number can be blocked: it is marked 14 and the card goes
    @Override
    protected void initActions(View view) {
        super.initActions(view);
        if (info != null && !TextUtils.isEmpty(info.number)) {
            View block = view.findViewById(R.id.block);
            block.setVisibility(View.VISIBLE);
            block.setOnClickListener(v -> {
                MarkProvider.mark(info.number, ContactUtils.TYPE_BLOCKED);
                dismiss();
            });
        }
    }
}
