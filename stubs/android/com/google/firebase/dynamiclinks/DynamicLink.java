// Stand-in for Firebase Dynamic Links' DynamicLink: the builder makes the short link itself,
// under the given domain, from a hash of the long link, and answers with a completed Task.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DynamicLink {

    public static class Builder {

        private Uri link;
        private String domain;

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domain) {
            this.domain = domain;
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            String longLink = domain + "/?link=" + Uri.encode(link.toString());
            Uri shortLink = Uri.parse(domain + "/" + Integer.toString(longLink.hashCode() & 0x7fffffff, 36));
            return Tasks.forResult(() -> shortLink);
        }
    }
}
