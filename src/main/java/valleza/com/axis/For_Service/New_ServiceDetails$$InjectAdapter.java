/*
 * Dagger binding that creates New_ServiceDetails objects and fills in their presenter field.
 * attach asks the linker for the HomePresenter binding by its key. getDependencies reports that
 * binding as a members-injection dependency. get builds the object with the no-argument
 * constructor and then calls injectMembers, which stores presenter.get() in the field. attach must
 * run before get or injectMembers, because presenter is null until then.
 */
package valleza.com.axis.For_Service;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import valleza.com.axis.Location_distance.presenter.HomePresenter;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class representing dependency bindings for {@code valleza.com.axis.For_Service.New_ServiceDetails}.
 */
public final class New_ServiceDetails$$InjectAdapter extends Binding<New_ServiceDetails> implements Provider<New_ServiceDetails>, MembersInjector<New_ServiceDetails> {
  private Binding<HomePresenter> presenter;

  public New_ServiceDetails$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so each get call returns a new object.
    super("valleza.com.axis.For_Service.New_ServiceDetails", "members/valleza.com.axis.For_Service.New_ServiceDetails", false, New_ServiceDetails.class);
  }

  @Override
  public void attach(Linker linker) {
    presenter = (Binding<HomePresenter>) linker.requestBinding("valleza.com.axis.Location_distance.presenter.HomePresenter", New_ServiceDetails.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(presenter);
  }

  @Override
  public New_ServiceDetails get() {
    New_ServiceDetails result = new New_ServiceDetails();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(New_ServiceDetails object) {
    object.presenter = presenter.get();
  }

}
