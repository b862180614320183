// Stand-in for an obfuscated gRPC internal used by Cloud Firestore (a stream tracer), as a library branch of
// app/main/UsageTracker names it. The smallest declaration that compiles.
package v8;

public abstract class i_2 {
    public abstract void i(int seqNo);

    public abstract void j(int seqNo, long optionalWireSize, long optionalUncompressedSize);

    public abstract void k(long bytes);

    public abstract void l(long bytes);
}
