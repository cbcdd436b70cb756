// Left out of the build: parts of app/tasks/MultiCallback.kt (first commit) that could not stay in the build
// (they need types that exist nowhere: other libraries' roles or missing classes; no job reaches them). Kept here for reference; not compiled.

import com.google.android.gms.tasks.Tasks
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar

import compat.ChangeSettingsHandler
import compat.VersionEntry
import compat.VersionPublisher
import components.ComponentFactory
import components.ComponentKey
import consumers.SwitchConsumer
import core.AppHandle
import functions.Mapper
import graphics.InsetValues
import model.Record
import reports.Report
import results.TaskValue
import serialization.JsonFormat
import surfaces.ExecutorProvider
import surfaces.SurfaceRequestInfo
import surfaces.SurfaceSupplier
import topics.SubscribeContinuation
import transition.Stage
import transition.StageListener
import transition.StageNotification
import transport.ValueTransformer
import ui.listeners.ResultMapper
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.charset.Charset
