package valleza.com.axis.Location_distance.presenter;

/**
 * Presenter field injected into New_ServiceDetails; it has no members of its own yet.
 */
public class HomePresenter {

    /**
     * Holds no state, and constructing it has no side effects.
     */
    public HomePresenter() {
    }
}
