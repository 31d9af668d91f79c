/*
 * Builds the status of every stored partner by checking whether its adapter is present in the app.
 * Versions come first from the map returned by AdapterVersionsProvider, keyed by adapter
 * classname. Partners missing from that map fall back to reading VERSION_NAME from a BuildConfig
 * class found by reflection. When the toggle is on, a MetaViaAdMob entry is appended, checked
 * against fixed class names. Partner order is kept within each group, with map-based results
 * before reflection-based ones.
 */
package com.weldedor.android.xmediator.core.debugger.infrastructure

import com.drabenex.xmediator.core.domain.initialization.entities.Partner
import com.drabenex.xmediator.core.infrastructure.providers.AdapterVersionsProvider
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.weldedor.android.xmediator.core.debugger.domain.PartnerRepository
import com.weldedor.android.xmediator.core.debugger.domain.PartnerStatus
import com.weldedor.android.xmediator.core.debugger.domain.PartnerStatusService

class ReflectionPartnerStatusService(
    private val partnerRepository: PartnerRepository,
    private val adaptersVersionProvider: AdapterVersionsProvider,
) : PartnerStatusService {
    override fun getPartnersStatus(): List<PartnerStatus> {
        val partnerStatus = mutableListOf<PartnerStatus>()

        buildPartnerStatus(
            partnerRepository.getPartners(),
            adaptersVersionProvider.getAdapterVersions(),
            partnerStatus
        )

        if (XMediatorToggles.isMetaViaAdMobDebugEnabled) {
            addMetaViaAdMobAdapter(partnerStatus)
        }

        // Returns a copy, so callers get a read-only list independent of the one built here.
        return partnerStatus.toList()
    }

    private fun buildPartnerStatus(
        partners: List<Partner>,
        adaptersWithManifestMetadata: Map<String, String>,
        partnerStatus: MutableList<PartnerStatus>,
    ) {
        partners.filter { adaptersWithManifestMetadata.containsKey(it.classname) }
            .forEach {
                val version = adaptersWithManifestMetadata[it.classname]!!
                partnerStatus.add(
                    PartnerStatus.Successful(
                        partnerName = it.name,
                        sdkVersion = version.substringBeforeLast("."),
                        adapterVersion = version,
                    )
                )
            }

        // Partners without metadata are checked one by one through reflection, and each yields an
        // entry. The result therefore has one entry per stored partner, plus the optional
        // MetaViaAdMob one.
        partners.filter { !adaptersWithManifestMetadata.containsKey(it.classname) }
            .forEach { partnerStatus.add(checkStatusBasedOnClassname(it)) }
    }

    private fun checkStatusBasedOnClassname(partner: Partner): PartnerStatus {
        return try {
            // Looks for BuildConfig in the adapter class's package, so "a.b.Adapter" gives
            // "a.b.BuildConfig". A missing VERSION_NAME field or a non-String value is
            // reported as MissingAdapter with a message.
            val buildConfigClass = Class.forName("${partner.classname.substringBeforeLast(".")}.BuildConfig")
            val adapterVersion = buildConfigClass.getField("VERSION_NAME").get(null) as String

            PartnerStatus.Successful(
                partnerName = partner.name,
                sdkVersion = adapterVersion.substringBeforeLast("."),
                adapterVersion = adapterVersion,
            )
        } catch (_: ClassNotFoundException) {
            // Kept before the general catch so a class that is absent is reported with the default
            // message.
            PartnerStatus.MissingAdapter(partnerName = partner.name)
        } catch (_: Exception) {
            PartnerStatus.MissingAdapter(partner.name, "Failed to retrieve adapter info.")
        }
    }

    private fun addMetaViaAdMobAdapter(partnerStatus: MutableList<PartnerStatus>) {
        try {
            // Presence of the AdMob adapter class is checked first. If it or either BuildConfig
            // class is absent, the entry reads "Adapter Missing"; a missing or non-String field
            // reads as a failure.
            Class.forName("com.google.ads.mediation.facebook.FacebookMediationAdapter")
            val buildConfigClass = Class.forName("com.google.ads.mediation.facebook.BuildConfig")
            val adapterVersion = buildConfigClass.getField("ADAPTER_VERSION").get(null) as String
            // The Facebook SDK's own version is reported as the SDK version
            val facebookBuildConfigClass = Class.forName("com.facebook.ads.BuildConfig")
            val facebookVersion = facebookBuildConfigClass.getField("VERSION_NAME").get(null) as String
            partnerStatus.add(PartnerStatus.Successful("MetaViaAdMob", facebookVersion, adapterVersion))
        } catch (_: ClassNotFoundException) {
            partnerStatus.add(PartnerStatus.MissingAdapter("MetaViaAdMob"))
        } catch (_: Exception) {
            partnerStatus.add(
                PartnerStatus.MissingAdapter(
                    "MetaViaAdMob",
                    "Failed to retrieve adapter info."
                )
            )
        }
    }
}
