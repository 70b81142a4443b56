// Stand-in for the network manager's AES password decrypter; plain replacement so the service runs without it.
package com.nokia.nfmt.sna.commonLib;

import org.springframework.stereotype.Component;

/**
 * Injected only; the service calls none of its members.
 */
@Component
public class AESEncrypter {
}
