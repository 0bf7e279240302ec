// Stand-in for the Kuaishou ad SDK (vendor AAR only): a content (short video) page; none is ever loaded.
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

public interface KsContentPage {
    Fragment getFragment();
}
