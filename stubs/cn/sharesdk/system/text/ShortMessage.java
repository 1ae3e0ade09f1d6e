/* Stand-in for ShareSDK's ShortMessage platform (cn.sharesdk, not served by any registry): text goes to
 * an smsto: intent (the title carries the phone number) with "sms_body", an image goes as ACTION_SEND
 * (MMS); valid when some app handles smsto:. */
package cn.sharesdk.system.text;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {
    public static final String NAME = "ShortMessage";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean isClientValid() {
        return canResolve(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")));
    }

    @Override
    protected Intent buildShareIntent(Context context, ShareParams params) throws Exception {
        if (params.isImage()) {
            return sendIntent(context, params, null);
        }
        // The title is taken as the phone number, unlike ShareSDK, which takes the number as its
        // own address parameter.
        String number = params.getTitle() == null ? "" : params.getTitle();
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(number, "+")));
        intent.putExtra("sms_body", params.getText() == null ? "" : params.getText());
        return intent;
    }
}
