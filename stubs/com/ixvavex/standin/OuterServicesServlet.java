package com.ixvavex.standin;

import com.ixvavex.sync.service.SyncProjectService;
import com.ixvavex.sync.service.SyncUserService;

import javax.servlet.ServletException;

import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;
import org.codehaus.xfire.service.invoker.BeanInvoker;
import org.codehaus.xfire.transport.http.XFireServlet;

/**
 * Stand-in for the outside TC server at syncUrlPrefix (web.xml maps it to /tc/*): publishes, as
 * XFire SOAP services, ActivityService (what TestWebService calls) and the user/project sync
 * services SyncUserService and SyncProjectService.
 */
public class OuterServicesServlet extends XFireServlet {

	private static final long serialVersionUID = 1L;

	@Override
	public void init() throws ServletException {
		super.init();
		ObjectServiceFactory factory = new ObjectServiceFactory(getXFire().getTransportManager());
		publish(factory, ActivityService.class, "ActivityService", new ActivityService());
		publish(factory, SyncUserService.class, "SyncUserService", new SyncUserServiceImpl());
		publish(factory, SyncProjectService.class, "SyncProjectService", new SyncProjectServiceImpl());
	}

	private void publish(ObjectServiceFactory factory, Class<?> type, String name, Object bean) throws ServletException {
		Service service = factory.create(type, name, null, null);
		service.setInvoker(new BeanInvoker(bean));
		getXFire().getServiceRegistry().register(service);
	}
}
