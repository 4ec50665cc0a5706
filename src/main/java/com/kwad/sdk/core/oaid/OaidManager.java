/*
 * Finds a device OAID string, caches it in a static field and saves it through SpUtils. getOaid
 * prefers a custom OAID, then the cached value, and otherwise may start initAsync without waiting
 * for it, so an early call can return the empty cache. initAsync's background task loads the saved
 * value first. If that is empty, it runs the manufacturer-specific reader and then an SDK helper
 * whose callback stores and saves its result. The shared flags fetching and sGetOaidFail make the
 * manufacturer path return early while a run is marked in progress or after an empty result.
 */
package com.kwad.sdk.core.oaid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.oaid2.AidlIdClient;
import com.kwad.sdk.core.oaid2.AidlOaidActionClient;
import com.kwad.sdk.core.oaid2.AidlOaidClassClient;
import com.kwad.sdk.core.oaid2.CursorOaidReader;
import com.kwad.sdk.core.oaid2.ProviderOaidReader;
import com.kwad.sdk.core.oaid2.SignedAidlClient;
import com.kwad.sdk.core.oaid2.AidlIdClassClient;
import com.kwad.sdk.core.oaid2.CursorIdReader;
import com.kwad.sdk.core.oaid2.ReflectOaidReader;
import com.kwad.sdk.core.oaid2.AidlOaidExtraClient;
import com.kwad.sdk.oaid.OADIDSDKHelper;
import com.kwad.sdk.oaid.OADIDSDKHelper25;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.api.ConfigService;
import com.kwad.sdk.utils.DeviceStatusUtils;
import com.kwad.sdk.utils.BackgroundTask;
import com.kwad.sdk.utils.TaskExecutor;
import com.kwad.sdk.utils.SpUtils;

import java.util.Locale;

import unnamed.StringDecoder;

public final class OaidManager {
   /**
    * An empty value means unknown; every path tests it with TextUtils.isEmpty before deciding to
    * fetch.
    */
   private static String oaid = "";
   private static boolean fetching = false;
   /**
    * Set once a manufacturer lookup yields an empty result; later calls stop before querying a
    * reader again.
    */
   private static boolean sGetOaidFail = false;

   /**
    * Order matters: a non-empty custom OAID wins over the cache. When a custom OAID is configured
    * but empty, the cache is returned and no fetch starts. A fetch starts only without a custom
    * OAID and when config flag 2048 is unset.
    */
   public static String getOaid(Context context) {
      if(DeviceStatusUtils.hasCustomOaid() && !TextUtils.isEmpty(DeviceStatusUtils.getCustomOaid())) {
         return DeviceStatusUtils.getCustomOaid();
      }
      if(!TextUtils.isEmpty(oaid)) {
         return oaid;
      }
      if(!DeviceStatusUtils.hasCustomOaid() && !ServiceProvider.get(ConfigService.class).hasFlag(2048L)) {
         initAsync(context);
         return oaid;
      }
      return oaid;
   }

   private static void fetchOaidInternal(Context context) {
      if(TextUtils.isEmpty(oaid)) {
         if(context == null) {
            return;
         }

         // Only one manufacturer lookup is meant to run at a time; fetching is set before the
         // sGetOaidFail check and cleared only after a run completes without throwing.
         if(fetching) {
            return;
         }

         fetching = true;
         if(sGetOaidFail) {
            return;
         }

         // Every reader below receives the application context, not the context the caller passed.
         context = context.getApplicationContext();

         try {
            String manufacturer = Build.MANUFACTURER.toUpperCase(Locale.ROOT);
            // Picks the vendor-specific OAID reader for the device manufacturer
            int vendor = -1;
            // The switch compares String.hashCode values, then equals confirms the exact uppercase
            // name, so a hash collision cannot pick a reader. An unmatched manufacturer leaves
            // vendor at -1.
            switch(manufacturer.hashCode()) {
            case -2053026509:
               if(manufacturer.equals(StringDecoder.decode("", ""))) {
                  vendor = 6;
               }
               break;
            case -1712043046:
               if(manufacturer.equals(StringDecoder.decode("", ""))) {
                  vendor = 10;
               }
               break;
            case -1706170181:
               if(manufacturer.equals(StringDecoder.decode("", ""))) {
                  vendor = 1;
               }
               break;
            case -1134767290:
               if(manufacturer.equals(StringDecoder.decode("", ""))) {
                  vendor = 2;
               }
               break;
            case -602397472:
               if(manufacturer.equals(StringDecoder.decode("", ""))) {
                  vendor = 4;
               }
               break;
            case 89163:
               if(manufacturer.equals(StringDecoder.decode("", ""))) {
                  vendor = 12;
               }
               break;
            case 2018896:
               if(manufacturer.equals(StringDecoder.decode("", ""))) {
                  vendor = 11;
               }
               break;
            case 2432928:
               if(manufacturer.equals(StringDecoder.decode("", ""))) {
                  vendor = 3;
               }
               break;
            case 2555124:
               if(manufacturer.equals(StringDecoder.decode("", ""))) {
                  vendor = 14;
               }
               break;
            case 2634924:
               if(manufacturer.equals(StringDecoder.decode("", ""))) {
                  vendor = 5;
               }
               break;
            case 73239724:
               if(manufacturer.equals(StringDecoder.decode("", ""))) {
                  vendor = 8;
               }
               break;
            case 74632627:
               if(manufacturer.equals(StringDecoder.decode("", ""))) {
                  vendor = 9;
               }
               break;
            case 630905871:
               if(manufacturer.equals(StringDecoder.decode("", ""))) {
                  vendor = 7;
               }
               break;
            case 976565563:
               if(manufacturer.equals(StringDecoder.decode("", ""))) {
                  vendor = 13;
               }
               break;
            case 2141820391:
               if(manufacturer.equals(StringDecoder.decode("", ""))) {
                  vendor = 0;
               }
            }

            // Several vendor codes share one reader class. The -1 case matches nothing, so oaid
            // keeps its empty value and the run counts as a failure below.
            switch(vendor) {
            case 0:
               oaid = (new AidlIdClient(context)).getOAID();
               break;
            case 1:
            case 2:
               oaid = (new ReflectOaidReader(context)).getOAID();
               break;
            case 3:
            case 4:
               oaid = (new SignedAidlClient(context)).getOAID();
               break;
            case 5:
               oaid = (new CursorIdReader(context)).getOAID();
               break;
            case 6:
            case 7:
               oaid = (new AidlOaidClassClient(context)).getOAID();
               break;
            case 8:
               oaid = (new CursorOaidReader(context)).getOAID();
               break;
            case 9:
               oaid = (new ProviderOaidReader(context)).getOAID();
               break;
            case 10:
               oaid = (new AidlIdClassClient(context)).getOAID();
               break;
            case 11:
               oaid = (new AidlOaidActionClient(context)).getOAID();
               break;
            case 12:
            case 13:
            case 14:
               oaid = (new AidlOaidExtraClient(context)).getOAID();
            }

            // Logs the manufacturer together with whatever the reader returned, empty or not.
            KsLogger.info(StringDecoder.decode("", ""), (new StringBuilder(StringDecoder.decode("", ""))).append(manufacturer).append(StringDecoder.decode("", "")).append(oaid).toString());
            // Any empty result, including an unmatched manufacturer, blocks all later manufacturer
            // lookups for this process.
            if(TextUtils.isEmpty(oaid)) {
               sGetOaidFail = true;
            }

            // writeOaid ignores empty values, so a failed lookup never overwrites an OAID saved
            // earlier.
            writeOaid(oaid);
            fetching = false;
         } catch (Throwable e) {
            // Uses printStackTraceOnly rather than printStackTrace, so a failing reader is logged
            // without being rethrown in debug builds.
            KsLogger.printStackTraceOnly(e);
         }

      }
   }

   /**
    * Only non-empty values are saved; null and empty strings are skipped.
    */
   private static void writeOaid(String value) {
      if(!TextUtils.isEmpty(value)) {
         SpUtils.putString(StringDecoder.decode("", ""), StringDecoder.decode("", ""), value);
      }

   }

   public static void initAsync(final Context context) {
      // Nothing is scheduled when an OAID is already cached or the context is null.
      if(TextUtils.isEmpty(oaid) && context != null) {
         TaskExecutor.execute(new BackgroundTask() {
            @Override
            public final void doTask() {
               // A saved OAID short-circuits the task, so the readers and SDK helpers run only
               // when storage is empty too.
               OaidManager.setOaid(SpUtils.getString(StringDecoder.decode("", ""), StringDecoder.decode("", ""), ""));
               if(!TextUtils.isEmpty(OaidManager.oaid)) {
                  return;
               }

               // Runs synchronously inside this background task. The SDK helpers below are still
               // queried afterwards whatever it found, and their callback result replaces oaid.
               OaidManager.fetchOaid(context);
               // OADIDSDKHelper is tried first; OADIDSDKHelper25 is consulted only when the first
               // reports no support.
               if(OADIDSDKHelper.isSupport()) {
                  OADIDSDKHelper.getOAId(context, new OADIDSDKHelper.OaidCallback() {
                     @Override
                     public final void onOaidResult(String result) {
                        // The callback result is stored as given, even when empty, replacing any
                        // value from fetchOaid; persistOaid then skips saving it if it is empty.
                        OaidManager.setOaid(result);
                        OaidManager.persistOaid(result);
                        OaidManager.onOaidDone();
                     }
                  });
               } else {
                  if(OADIDSDKHelper25.isSupport()) {
                     OADIDSDKHelper25.getOAId(context, new OADIDSDKHelper25.OaidCallback() {
                        @Override
                        public final void onOaidResult(String result) {
                           OaidManager.setOaid(result);
                           OaidManager.persistOaid(result);
                           OaidManager.onOaidDone();
                        }
                     });
                  }

               }
            }
         });
      }
   }

   public static void fetchOaid(Context context) {
      fetchOaidInternal(context);
   }

   /**
    * Returns the stored value so callers can assign and use it in one expression.
    */
   public static String setOaid(String value) {
      oaid = value;
      return oaid;
   }

   public static void persistOaid(String value) {
      writeOaid(value);
   }

   /**
    * Both SDK helper callbacks call this after storing and saving a result; its body is empty.
    */
   public static void onOaidDone() {
   }
}
