/*
 * Callback handing back a list of CertificateInfo entries in one call.
 */
package com.app.cmrl.qz.interfaces;

import com.app.cmrl.qz.model.CertificateInfo;

import java.util.List;

public interface OnCertificateListener {
    void OnCertificate(List<CertificateInfo> list);
}
