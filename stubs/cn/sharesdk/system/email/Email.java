/* Stand-in for ShareSDK's Email platform (cn.sharesdk, not served by any registry): text goes to a
 * mailto: intent (the title carries the recipient address), an image goes as ACTION_SEND message/rfc822;
 * valid when some app handles mailto:. */
package cn.sharesdk.system.email;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.Platform;

public class Email extends Platform {
    public static final String NAME = "Email";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean isClientValid() {
        return canResolve(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
    }

    @Override
    protected Intent buildShareIntent(Context context, ShareParams params) throws Exception {
        // The title is taken as the recipient address, unlike ShareSDK, where the Email platform
        // takes the address as its own parameter and the title is the subject.
        String address = params.getTitle() == null ? "" : params.getTitle();
        if (params.isImage()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_STREAM, imageUri(context, params));
            if (!address.isEmpty()) {
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
            }
            if (params.getText() != null) {
                intent.putExtra(Intent.EXTRA_TEXT, params.getText());
            }
            return intent;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(address, "@")));
        if (!address.isEmpty()) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        }
        if (params.getText() != null) {
            intent.putExtra(Intent.EXTRA_TEXT, params.getText());
        }
        return intent;
    }
}
