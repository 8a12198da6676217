/*
 * Copies dependencies from five providers into an ElvoBexApplication when injectMembers is called.
 * The constructor or create stores the providers, injectMembers pulls one value from each in a
 * fixed order, and the static inject methods perform the single field assignments.
 */
package com.elvobex.player;

import androidx.hilt.work.HiltWorkerFactory;

import com.elvobex.player.data.local.preferences.UserPreferences;
import com.elvobex.player.domain.repository.EpgRepository;
import com.elvobex.player.domain.repository.RecordingRepository;
import com.elvobex.player.util.CodecDetector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the five fields of ElvoBexApplication. The fields are assigned directly, so they must stay
 * visible within this package.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ElvoBexApplication_MembersInjector implements MembersInjector<ElvoBexApplication> {
  // Providers are held rather than resolved at once, so no dependency is fetched until
  // injectMembers runs.
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<CodecDetector> codecDetectorProvider;

  private final Provider<RecordingRepository> recordingRepositoryProvider;

  private final Provider<EpgRepository> epgRepositoryProvider;

  public ElvoBexApplication_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<CodecDetector> codecDetectorProvider,
      Provider<RecordingRepository> recordingRepositoryProvider,
      Provider<EpgRepository> epgRepositoryProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.codecDetectorProvider = codecDetectorProvider;
    this.recordingRepositoryProvider = recordingRepositoryProvider;
    this.epgRepositoryProvider = epgRepositoryProvider;
  }

  // Static factory equivalent to the constructor; no argument is checked here.
  public static MembersInjector<ElvoBexApplication> create(
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<CodecDetector> codecDetectorProvider,
      Provider<RecordingRepository> recordingRepositoryProvider,
      Provider<EpgRepository> epgRepositoryProvider) {
    return new ElvoBexApplication_MembersInjector(workerFactoryProvider, userPreferencesProvider, codecDetectorProvider, recordingRepositoryProvider, epgRepositoryProvider);
  }

  @Override
  public void injectMembers(ElvoBexApplication instance) {
    // The order is fixed: worker factory, preferences, codec detector, recording repository, then
    // epg repository. If a get call throws, the fields after it stay unassigned. Each get asks its
    // provider anew, and the provider's scope decides whether the value is shared.
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectCodecDetector(instance, codecDetectorProvider.get());
    injectRecordingRepository(instance, recordingRepositoryProvider.get());
    injectEpgRepository(instance, epgRepositoryProvider.get());
  }

  // Public and static, so code holding an instance and a ready value can set this one field
  // without a provider; the value is stored as given, with no check.
  public static void injectWorkerFactory(ElvoBexApplication instance,
      HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  public static void injectUserPreferences(ElvoBexApplication instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectCodecDetector(ElvoBexApplication instance,
      CodecDetector codecDetector) {
    instance.codecDetector = codecDetector;
  }

  public static void injectRecordingRepository(ElvoBexApplication instance,
      RecordingRepository recordingRepository) {
    instance.recordingRepository = recordingRepository;
  }

  // Same direct assignment as the other four setters.
  public static void injectEpgRepository(ElvoBexApplication instance, EpgRepository epgRepository) {
    instance.epgRepository = epgRepository;
  }
}
