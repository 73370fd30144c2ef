/*
 * Wraps a group of MAC keys into one MAC, where computeMac always uses the group's primary entry
 * and puts that entry's prefix in front of the tag. verifyMac first tries every entry whose prefix
 * matches the tag's first five bytes, checking only the bytes after the prefix, and then tries
 * every raw entry against the whole tag. Entries of the LEGACY prefix type compute and check over
 * the data with one zero byte appended. register hands an instance to WrapperRegistry so that
 * groups of MacPrimitive can be wrapped.
 */
package crypto.mac;

import primitives.MacPrimitive;
import primitives.PrimitiveAdapter;
import primitives.PrimitiveGroup;
import primitives.WrapperRegistry;

import model.PrefixType;

import util.ByteArrays;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

/**
 * Wrapper for MAC.
 */
public class MacWrapper implements PrimitiveAdapter {

    public static final Logger logger = Logger.getLogger(MacWrapper.class.getName());

    public static Logger getLogger() {
        return logger;
    }

    @Override
    public Class<MacPrimitive>
    getPrimitiveClass() {
        return MacPrimitive.class;
    }

    @Override
    public Class<MacPrimitive>
    getInputPrimitiveClass() {
        return MacPrimitive.class;
    }

    /**
     * MAC that uses the primitive group to pick the key that computes
     * or verifies a tag.
     */
    public static class PrefixedMac implements MacPrimitive {
        public final PrimitiveGroup primitiveSet;
        /**
         * The single zero byte appended to the data for LEGACY entries, used the same way in
         * computeMac and verifyMac so that their tags match.
         */
        public final byte[] legacySuffix = new byte[]{0};

        public PrefixedMac(PrimitiveGroup primitiveSet) {
            this.primitiveSet = primitiveSet;
        }

        @Override
        public void verifyMac(final byte[] tag, final byte[] data) throws GeneralSecurityException {
            // A tag of five bytes or fewer holds no MAC after the prefix and is rejected before
            // any key is tried, including raw keys. For a 21-byte tag, bytes 0 to 4 are the prefix
            // and bytes 5 to 20 are passed on.
            if (tag.length <= 5) {
                throw new GeneralSecurityException("tag too short");
            }
            byte[] prefix = Arrays.copyOf(tag, 5);
            byte[] tagNoPrefix = Arrays.copyOfRange(tag, 5, tag.length);
            // Several keys can share a prefix, so each match is tried in turn and the first one
            // that verifies ends the call.
            List<PrimitiveGroup.KeyEntry> entries = primitiveSet.getByPrefix(prefix);
            for (PrimitiveGroup.KeyEntry entry : entries) {
                try {
                    if (entry.getPrefixType().equals(PrefixType.LEGACY)) {
                        ((MacPrimitive) entry.getPrimitive()).verifyMac(tagNoPrefix, ByteArrays.concat(data, legacySuffix));
                    } else {
                        ((MacPrimitive) entry.getPrimitive()).verifyMac(tagNoPrefix, data);
                    }
                    // If there is no exception, the MAC is valid and we can return.
                    return;
                } catch (GeneralSecurityException e) {
                    // A failure is only logged, so a later key with the same prefix or a raw key
                    // can still accept the tag.
                    getLogger().info("tag prefix matches a key, but cannot verify: " + e);
                }
            }
            // Let's try all RAW keys.
            entries = primitiveSet.getRawEntries();
            // Raw entries have no prefix, so they get the full tag. This loop also runs when a
            // prefixed key matched but failed, and its failures are not logged.
            for (PrimitiveGroup.KeyEntry entry : entries) {
                try {
                    ((MacPrimitive) entry.getPrimitive()).verifyMac(tag, data);
                    // If there is no exception, the MAC is valid and we can return.
                    return;
                } catch (GeneralSecurityException e) {
                }
            }
            // nothing worked.
            throw new GeneralSecurityException("invalid MAC");
        }

        @Override
        public byte[] computeMac(final byte[] data) throws GeneralSecurityException {
            // The primary's prefix type decides whether the zero byte is appended, and its prefix
            // is always put in front of the computed tag.
            if (primitiveSet.getPrimary().getPrefixType().equals(PrefixType.LEGACY)) {
                return ByteArrays.concat(primitiveSet.getPrimary().getPrefix(),
                        ((MacPrimitive) primitiveSet.getPrimary().getPrimitive())
                                .computeMac(ByteArrays.concat(data, legacySuffix)));
            } else {
                return ByteArrays.concat(primitiveSet.getPrimary().getPrefix(),
                        ((MacPrimitive) primitiveSet.getPrimary().getPrimitive()).computeMac(data));
            }
        }
    }

    @Override
    public MacPrimitive wrap(final PrimitiveGroup primitives) {
        return new MacWrapper.PrefixedMac(primitives);
    }

    /**
     * Adds a new instance to WrapperRegistry, which lets the registry wrap groups of MacPrimitive
     * with PrefixedMac.
     */
    public static void register() throws GeneralSecurityException {
        WrapperRegistry.registerWrapper(new MacWrapper());
    }
}
