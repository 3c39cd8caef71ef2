package com.dorlavia.srmi;

import com.dorlavia.android.util.infosapps.InfosAppsService;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import unnamed.SrmiTransport;

/**
 * Factory utilisee pour obtenir un service SRMI.
 *
 */
public final class SrmiServiceFactory {

    /**
     * Map contenant les proxies deja crees.
     */
    public final HashMap proxyCache;

    /**
     * Le transport SRMI utilise pour envoyer les appels.
     */
    public final SrmiTransport transport;

    /**
     * Le constructeur de l'exception utilisee pour envelopper les erreurs.
     */
    public final Constructor exceptionConstructor;

    /**
     * Le template du message d'erreur.
     */
    public final String errorMessage;

    /**
     * Cree une nouvelle instance de SrmiServiceFactory.
     *
     * @param transport SrmiTransport utilise pour effectuer les appels
     */
    public SrmiServiceFactory(final SrmiTransport transport) {
        // Proxies are cached by interface class, so each factory builds at most one proxy per
        // interface.
        proxyCache = new HashMap();
        this.transport = transport;

        try {
            Constructor lException = null;
            final String lErrorMessage = "An error has occured during call service : ${0}";
            // The constructor is always null here, so SrmiProxy never wraps errors and rethrows
            // them as thrown. The message template is then never used.
            exceptionConstructor = lException;
            errorMessage = lErrorMessage;
        } catch (final Exception e) {
            throw new RuntimeException( e );
        }
    }

    /**
     * Recherche ou construit un service SRMI.
     *
     * @return the service
     */
    public final Object getService() {
        // cherche le service dans le cache
        Object lProxy = proxyCache.get( InfosAppsService.class );

        // Only the first call builds the proxy. Later calls return that same instance, which is
        // bound to this factory's transport.
        if (lProxy == null) {
            // pas dans le cache, on cree un nouveau proxy sur le service distant
            lProxy = Proxy.newProxyInstance(InfosAppsService.class.getClassLoader(),
                new Class[] {
                    InfosAppsService.class
                },
                new SrmiProxy(InfosAppsService.class.getName(), this.transport, this.exceptionConstructor, this.errorMessage));
            proxyCache.put( InfosAppsService.class, lProxy);
        }

        return lProxy;
    }
}
