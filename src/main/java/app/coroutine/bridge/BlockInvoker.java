/*
 * Captures a launcher, request, callback, scope and options so that a Kotlin Function0 can run the
 * block launch with them later.
 */
package app.coroutine.bridge;

import config.LaunchOptions;

import kotlin.jvm.functions.Function0;

import launch.LaunchScope;

import model.BlockRequest;

public class BlockInvoker implements Function0 {
    public final BridgeCallback callback;
    public final LaunchOptions options;
    public final BlockRequest request;
    public final LaunchScope scope;
    public final BlockLauncher owner;

    public BlockInvoker(BlockLauncher owner, BlockRequest request, BridgeCallback callback, LaunchScope scope, LaunchOptions options) {
        this.owner = owner;
        this.request = request;
        this.callback = callback;
        this.scope = scope;
        this.options = options;
    }

    @Override
    public Object invoke() {
        // Each call hands the stored values to the static BlockLauncher.invokeBlock and returns
        // its result unchanged, so repeated calls reuse the same arguments.
        return BlockLauncher.invokeBlock(this.owner, this.request, this.callback, this.scope, this.options);
    }
}
