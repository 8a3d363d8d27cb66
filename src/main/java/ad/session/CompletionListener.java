package ad.session;

/** Told once a proxy session's initialisation has finished, whatever its outcome. */
public interface CompletionListener {
    void onComplete();
}
