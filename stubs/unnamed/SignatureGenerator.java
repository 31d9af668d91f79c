// Stand-in for part of the Wappier SDK (its tracker; not served by the registries here): the SDK's signing key is not here, so signing fails, which its callers report.
package unnamed;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

/** Signs the events sent to the tracker with the SDK's key. */
public final class SignatureGenerator {

    private SignatureGenerator() {
    }

    public static String generateSignature(String data) throws NoSuchAlgorithmException, InvalidKeyException {
        throw new InvalidKeyException("No signing key");
    }
}
