// Stand-in for Alibaba Mtop (Baichuan dependency, vendor AAR, no registry), remotebusiness part: builder of a business request.
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.intf.MtopBuilder;

public class MtopBusiness extends MtopBuilder {
}
